// Stand-in for the metrics SDK's traffic hook: an interceptor on the client that counts the bytes each request sends and receives.
package com.meituan.metrics.traffic.reflection;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public class OkHttpTrafficHook {
    private static final AtomicLong UP = new AtomicLong();
    private static final AtomicLong DOWN = new AtomicLong();

    /** OkHttp 3 clients. */
    public static void install(okhttp3.OkHttpClient.Builder builder) {
        if (builder == null) return;
        builder.addNetworkInterceptor(new okhttp3.Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Request request = chain.request();
                if (request.body() != null && request.body().contentLength() > 0) {
                    UP.addAndGet(request.body().contentLength());
                }
                okhttp3.Response response = chain.proceed(request);
                if (response.body() != null && response.body().contentLength() > 0) {
                    DOWN.addAndGet(response.body().contentLength());
                }
                return response;
            }
        });
    }

    /** OkHttp 2 clients. */
    public static void install(com.squareup.okhttp.OkHttpClient client) {
        if (client == null) return;
        client.networkInterceptors().add(new com.squareup.okhttp.Interceptor() {
            @Override
            public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                com.squareup.okhttp.Request request = chain.request();
                if (request.body() != null && request.body().contentLength() > 0) {
                    UP.addAndGet(request.body().contentLength());
                }
                com.squareup.okhttp.Response response = chain.proceed(request);
                if (response.body() != null && response.body().contentLength() > 0) {
                    DOWN.addAndGet(response.body().contentLength());
                }
                return response;
            }
        });
    }

    public static long getUploadBytes() {
        return UP.get();
    }

    public static long getDownloadBytes() {
        return DOWN.get();
    }
}
