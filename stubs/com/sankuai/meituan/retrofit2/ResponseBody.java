// Stand-in for the maker's Retrofit fork: a response body read from an input stream.
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ResponseBody implements Closeable {

    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE);

    /** The media type, or null. */
    public abstract String contentType();

    /** The length in bytes, or -1 if unknown. */
    public abstract long contentLength();

    /** The body's bytes; read once. */
    public abstract InputStream source();

    public final byte[] bytes() throws IOException {
        InputStream in = source();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            close();
        }
    }

    public final String string() throws IOException {
        Charset charset = Charset.forName("UTF-8");
        String type = contentType();
        if (type != null) {
            Matcher m = CHARSET.matcher(type);
            if (m.find()) {
                try {
                    charset = Charset.forName(m.group(1));
                } catch (Exception ignored) {
                    // keep UTF-8
                }
            }
        }
        return new String(bytes(), charset);
    }

    @Override
    public void close() {
        InputStream in = source();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // closing quietly
            }
        }
    }

    public Builder newBuilder() {
        return new Builder().contentType(contentType()).contentLength(contentLength());
    }

    public static ResponseBody create(final byte[] content, final String contentType) {
        return new Builder().contentType(contentType).contentLength(content.length)
            .soure(new ByteArrayInputStream(content)).build();
    }

    public static final class Builder {
        private String contentType;
        private long contentLength = -1;
        private InputStream source;

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder contentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        /** Spelled as the fork spells it. */
        public Builder soure(InputStream source) {
            this.source = source;
            return this;
        }

        public ResponseBody build() {
            final String type = contentType;
            final long length = contentLength;
            final InputStream in = source == null ? new ByteArrayInputStream(new byte[0]) : source;
            return new ResponseBody() {
                @Override
                public String contentType() {
                    return type;
                }

                @Override
                public long contentLength() {
                    return length;
                }

                @Override
                public InputStream source() {
                    return in;
                }
            };
        }
    }
}
