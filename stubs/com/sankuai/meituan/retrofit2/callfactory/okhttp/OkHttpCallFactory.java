// Stand-in for the maker's Retrofit fork: hands requests to an OkHttp 2 client.
package com.sankuai.meituan.retrofit2.callfactory.okhttp;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OkHttpCallFactory implements RawCall.Factory {

    private final OkHttpClient client;

    /** For subclasses that pick a delegate per request. */
    public OkHttpCallFactory() {
        this.client = null;
    }

    protected OkHttpCallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpCallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttpCallFactory(client);
    }

    @Override
    public RawCall get(final Request request) {
        if (client == null) {
            throw new IllegalStateException("no OkHttpClient");
        }
        return new RawCall() {
            private volatile com.squareup.okhttp.Call call;

            @Override
            public RawResponse execute() throws IOException {
                call = client.newCall(toOkRequest(request));
                final com.squareup.okhttp.Response response = call.execute();
                final List<Header> headers = new ArrayList<>();
                Headers okHeaders = response.headers();
                for (int i = 0; i < okHeaders.size(); i++) {
                    headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
                }
                com.squareup.okhttp.ResponseBody okBody = response.body();
                MediaType type = okBody == null ? null : okBody.contentType();
                final ResponseBody body = okBody == null ? null : new ResponseBody.Builder()
                    .contentType(type == null ? null : type.toString())
                    .contentLength(okBody.contentLength())
                    .soure(okBody.byteStream())
                    .build();
                final String url = response.request().urlString();
                return new RawResponse() {
                    @Override
                    public String url() {
                        return url;
                    }

                    @Override
                    public int code() {
                        return response.code();
                    }

                    @Override
                    public String reason() {
                        return response.message();
                    }

                    @Override
                    public List<Header> headers() {
                        return headers;
                    }

                    @Override
                    public ResponseBody body() {
                        return body;
                    }
                };
            }

            @Override
            public void cancel() {
                com.squareup.okhttp.Call current = call;
                if (current != null) {
                    current.cancel();
                }
            }
        };
    }

    static com.squareup.okhttp.Request toOkRequest(Request request) throws IOException {
        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.url());
        String contentType = null;
        for (Header header : request.headers()) {
            if ("Content-Type".equalsIgnoreCase(header.getName())) {
                contentType = header.getValue();
            } else {
                builder.addHeader(header.getName(), header.getValue());
            }
        }
        com.squareup.okhttp.RequestBody body = null;
        if (request.body() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            request.body().writeTo(out);
            if (contentType == null) {
                contentType = request.body().contentType();
            }
            body = com.squareup.okhttp.RequestBody.create(contentType == null ? null : MediaType.parse(contentType),
                out.toByteArray());
        } else if (contentType != null) {
            builder.addHeader("Content-Type", contentType);
        }
        builder.method(request.method(), body);
        return builder.build();
    }
}
