package com.sankuai.erp.mcashier.business.selforder.api.interceptor;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 自动重试机制
 * response未成功时进行重试
 */
public class RetryOnUnsuccessfulInterceptor implements Interceptor {

    private int retryCount;

    public RetryOnUnsuccessfulInterceptor(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        int i = 0;

        // Retries while the response is not successful, up to retryCount more times. Each
        // failure is closed before the next attempt.
        while (!response.isSuccessful() && i < retryCount) {
            response.body().close();
            response = chain.proceed(chain.request());
            i++;
        }

        return response;
    }
}
