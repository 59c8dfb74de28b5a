// Stand-in for the NV network SDK's request: URL, method, headers and a body stream.
package com.dianping.nvnetwork;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class h {
    final String url;
    final String method;
    final HashMap<String, String> headers;
    final InputStream body;
    final String reportUrl;
    final javax.net.ssl.SSLSocketFactory sslSocketFactory;
    final javax.net.ssl.HostnameVerifier hostnameVerifier;

    h(a builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = builder.headers;
        this.body = builder.body;
        this.reportUrl = builder.reportUrl;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
    }

    /** A builder holding this request's values. */
    public a b() {
        return new a(this);
    }

    /** URL. */
    public String d() {
        return url;
    }

    /** Method ("GET", "POST"...). */
    public String f() {
        return method;
    }

    /** Headers (live map). */
    public HashMap<String, String> g() {
        return headers;
    }

    /** Body stream, or null. */
    public InputStream i() {
        return body;
    }

    public static class a {
        String url;
        String method = "GET";
        HashMap<String, String> headers = new HashMap<>();
        InputStream body;
        String reportUrl;
        javax.net.ssl.SSLSocketFactory sslSocketFactory;
        javax.net.ssl.HostnameVerifier hostnameVerifier;

        public a() {
        }

        a(h request) {
            this.url = request.url;
            this.method = request.method;
            this.headers = new HashMap<>(request.headers);
            this.body = request.body;
            this.reportUrl = request.reportUrl;
            this.sslSocketFactory = request.sslSocketFactory;
            this.hostnameVerifier = request.hostnameVerifier;
        }

        /** TLS socket factory for https (null: the default). */
        public a a(javax.net.ssl.SSLSocketFactory factory) {
            this.sslSocketFactory = factory;
            return this;
        }

        /** Host name verifier for https (null: the default). */
        public a a(javax.net.ssl.HostnameVerifier verifier) {
            this.hostnameVerifier = verifier;
            return this;
        }

        /** Adds a header. */
        public a a(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** Sets the URL. */
        public a b(String url) {
            this.url = url;
            return this;
        }

        /** Sets the URL under which the request is reported (does not change where it goes). */
        public a d(String reportUrl) {
            this.reportUrl = reportUrl;
            return this;
        }

        /** Sets the method. */
        public a e(String method) {
            this.method = method;
            return this;
        }

        /** Sets the body stream. */
        public a a(InputStream body) {
            this.body = body;
            return this;
        }

        /** Sets a form body (key=value&..., values URL-encoded in the charset). */
        public a a(Map<String, String> params, String charset) {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() == null || e.getValue() == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    try {
                        sb.append(URLEncoder.encode(e.getKey(), charset)).append('=').append(URLEncoder.encode(e.getValue(), charset));
                    } catch (UnsupportedEncodingException ex) {
                        throw new IllegalArgumentException(ex);
                    }
                }
            }
            try {
                this.body = new ByteArrayInputStream(sb.toString().getBytes(charset));
            } catch (UnsupportedEncodingException ex) {
                throw new IllegalArgumentException(ex);
            }
            return this;
        }

        /** Builds the request. */
        public h b() {
            return new h(this);
        }
    }
}
