/*
 * Re-sends the same request while the response is not successful, up to retryCount more times, and
 * returns the last response.
 */
package com.sankuai.paycenter.scancode.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    public int retryCount;

    public RetryInterceptor(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        int tryCount = 0;
        // With retryCount 3 there are at most 4 attempts. An IOException from proceed is not
        // caught, so it ends the loop and reaches the caller.
        while (!response.isSuccessful() && tryCount < retryCount)  {
            tryCount++;
            // The failed response is closed before the next attempt, which frees its body and
            // connection.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
