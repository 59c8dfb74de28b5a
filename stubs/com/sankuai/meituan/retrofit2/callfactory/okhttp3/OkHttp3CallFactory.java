// Stand-in for the maker's Retrofit fork: hands requests to an OkHttp 3 client.
package com.sankuai.meituan.retrofit2.callfactory.okhttp3;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class OkHttp3CallFactory implements RawCall.Factory {

    private final OkHttpClient client;

    protected OkHttp3CallFactory(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttp3CallFactory create(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkHttp3CallFactory(client);
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            private volatile okhttp3.Call call;

            @Override
            public RawResponse execute() throws IOException {
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url());
                String contentType = null;
                for (Header header : request.headers()) {
                    if ("Content-Type".equalsIgnoreCase(header.getName())) {
                        contentType = header.getValue();
                    } else {
                        builder.addHeader(header.getName(), header.getValue());
                    }
                }
                okhttp3.RequestBody body = null;
                if (request.body() != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    request.body().writeTo(out);
                    if (contentType == null) {
                        contentType = request.body().contentType();
                    }
                    body = okhttp3.RequestBody.create(contentType == null ? null : MediaType.parse(contentType),
                        out.toByteArray());
                } else if (contentType != null) {
                    builder.addHeader("Content-Type", contentType);
                }
                builder.method(request.method(), body);
                call = client.newCall(builder.build());
                final okhttp3.Response response = call.execute();
                final List<Header> headers = new ArrayList<>();
                Headers okHeaders = response.headers();
                for (int i = 0; i < okHeaders.size(); i++) {
                    headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
                }
                okhttp3.ResponseBody okBody = response.body();
                MediaType type = okBody == null ? null : okBody.contentType();
                final ResponseBody responseBody = okBody == null ? null : new ResponseBody.Builder()
                    .contentType(type == null ? null : type.toString())
                    .contentLength(okBody.contentLength())
                    .soure(okBody.byteStream())
                    .build();
                final String url = response.request().url().toString();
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
                        return responseBody;
                    }
                };
            }

            @Override
            public void cancel() {
                okhttp3.Call current = call;
                if (current != null) {
                    current.cancel();
                }
            }
        };
    }
}
