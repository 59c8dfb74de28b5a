package com.sankuai.erp.sdk.http.interceptor.log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and its answer's status and time to a logger.
 */
public class HttpLoggingInterceptor implements Interceptor {

    /** Receives one log line. */
    public interface a {
        void a(String message);
    }

    private final a logger;

    public HttpLoggingInterceptor(a logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.a("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        // A failure is logged and then rethrown, so the caller still gets the original exception.
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.a("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Nanoseconds to milliseconds, e.g. 250,000,000 ns gives 250ms. The body is not read here,
        // so its download is not counted.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        logger.a("<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
