// Stand-in for the maker's Retrofit fork: hands requests to java.net.HttpURLConnection.
package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UrlConnectionCallFactory implements RawCall.Factory {

    private final int connectTimeout;
    private final int readTimeout;

    protected UrlConnectionCallFactory(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static UrlConnectionCallFactory create() {
        return new UrlConnectionCallFactory(15000, 15000);
    }

    public static UrlConnectionCallFactory create(int connectTimeout, int readTimeout) {
        return new UrlConnectionCallFactory(connectTimeout, readTimeout);
    }

    @Override
    public RawCall get(final Request request) {
        return new RawCall() {
            private volatile HttpURLConnection connection;

            @Override
            public RawResponse execute() throws IOException {
                final HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
                connection = conn;
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                conn.setRequestMethod(request.method());
                for (Header header : request.headers()) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
                if (request.body() != null) {
                    if (conn.getRequestProperty("Content-Type") == null && request.body().contentType() != null) {
                        conn.setRequestProperty("Content-Type", request.body().contentType());
                    }
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        request.body().writeTo(out);
                    }
                }
                final int code = conn.getResponseCode();
                final String reason = conn.getResponseMessage();
                final List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    for (String value : entry.getValue()) {
                        headers.add(new Header(entry.getKey(), value));
                    }
                }
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                final ResponseBody body = new ResponseBody.Builder()
                    .contentType(conn.getContentType())
                    .contentLength(conn.getContentLengthLong())
                    .soure(in == null ? new ByteArrayInputStream(new byte[0]) : in)
                    .build();
                final String url = conn.getURL().toString();
                return new RawResponse() {
                    @Override
                    public String url() {
                        return url;
                    }

                    @Override
                    public int code() {
                        return code;
                    }

                    @Override
                    public String reason() {
                        return reason;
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
                HttpURLConnection conn = connection;
                if (conn != null) {
                    conn.disconnect();
                }
            }
        };
    }
}
