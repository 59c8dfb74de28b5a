// Stand-in for the maker's Retrofit fork: an application/x-www-form-urlencoded body.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class FormBody extends RequestBody {

    private final byte[] content;

    private FormBody(byte[] content) {
        this.content = content;
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }

    public static final class Builder {
        private final List<String> pairs = new ArrayList<>();

        public Builder add(String name, String value) {
            pairs.add(encode(name) + "=" + encode(value));
            return this;
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(s == null ? "" : s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }

        public FormBody build() {
            StringBuilder sb = new StringBuilder();
            for (String pair : pairs) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(pair);
            }
            return new FormBody(sb.toString().getBytes(Charset.forName("UTF-8")));
        }
    }
}
