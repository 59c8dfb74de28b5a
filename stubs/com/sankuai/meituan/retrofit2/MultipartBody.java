// Stand-in for the maker's Retrofit fork: a multipart/form-data body made of parts.
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MultipartBody extends RequestBody {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String boundary;
    private final List<Part> parts;

    MultipartBody(List<Part> parts) {
        this.boundary = UUID.randomUUID().toString();
        this.parts = new ArrayList<>(parts);
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long contentLength() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeTo(out);
            return out.size();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            out.write(("--" + boundary + "\r\n").getBytes(UTF8));
            out.write(("Content-Disposition: " + part.disposition + "\r\n").getBytes(UTF8));
            String type = part.body.contentType();
            if (type != null) {
                out.write(("Content-Type: " + type + "\r\n").getBytes(UTF8));
            }
            out.write("\r\n".getBytes(UTF8));
            part.body.writeTo(out);
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
    }

    public static final class Part {
        final String disposition;
        final RequestBody body;

        private Part(String disposition, RequestBody body) {
            this.disposition = disposition;
            this.body = body;
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            if (name == null) {
                throw new NullPointerException("name == null");
            }
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (filename != null) {
                disposition.append("; filename=\"").append(filename).append('"');
            }
            return new Part(disposition.toString(), body);
        }
    }
}
