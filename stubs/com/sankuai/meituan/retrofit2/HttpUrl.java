// Stand-in for the maker's Retrofit fork: URL parsing and building (over OkHttp 3's HttpUrl).
package com.sankuai.meituan.retrofit2;

import java.net.URI;
import java.net.URL;
import java.util.Set;

public final class HttpUrl {

    private final okhttp3.HttpUrl delegate;

    private HttpUrl(okhttp3.HttpUrl delegate) {
        this.delegate = delegate;
    }

    /** Null when the string is not an http or https URL. */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        okhttp3.HttpUrl parsed = okhttp3.HttpUrl.parse(url);
        return parsed == null ? null : new HttpUrl(parsed);
    }

    public URL url() {
        return delegate.url();
    }

    public URI uri() {
        return delegate.uri();
    }

    public String host() {
        return delegate.host();
    }

    public Set<String> queryParameterNames() {
        return delegate.queryParameterNames();
    }

    public String queryParameter(String name) {
        return delegate.queryParameter(name);
    }

    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HttpUrl && ((HttpUrl) other).delegate.equals(delegate);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder delegate;

        public Builder() {
            this(new okhttp3.HttpUrl.Builder());
        }

        Builder(okhttp3.HttpUrl.Builder delegate) {
            this.delegate = delegate;
        }

        public Builder scheme(String scheme) {
            delegate.scheme(scheme);
            return this;
        }

        public Builder host(String host) {
            delegate.host(host);
            return this;
        }

        /** An already percent-encoded path, kept as given. */
        public Builder encodedPath(String encodedPath) {
            delegate.encodedPath(encodedPath);
            return this;
        }

        /** An already percent-encoded query (or null for none), kept as given. */
        public Builder query(String query) {
            delegate.encodedQuery(query);
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            delegate.addQueryParameter(name, value);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(delegate.build());
        }
    }
}
