/*
 * Lazily builds one shared SelfHelpOrderApi through RetrofitManager on the API host and keeps it
 * in a static field for later calls. The nested retry interceptor is passed to RetrofitManager
 * together with the host when that instance is built.
 */
package com.sankuai.erp.mcashier.business.selforder.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public final class SelfHelpOrderApiProvider {
    /**
     * Null until the first getSelfHelpOrderApi call; after that the same instance is returned
     * every time.
     */
    private static SelfHelpOrderApi selfHelpOrderApi = null;

    /**
     * Resends the same request until it gets a 2xx response or has made retryCount extra attempts.
     * With 5, that is at most 6 calls. Earlier responses are closed before the next attempt.
     */
    static class RetryOnBadStatusInterceptor implements Interceptor {

        private int retryCount;

        public RetryOnBadStatusInterceptor(int retryCount) {
            this.retryCount = retryCount;
        }


        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            RawResponse response = chain.proceed(chain.request());
            int i = 0;

            // Status 3xx also counts as a failure here. If proceed throws an IOException, the loop
            // stops and the exception propagates with no further attempts.
            while (!(response.code() >= 200 && response.code() < 300) && i < retryCount) {
                if (response.body() != null) {
                    response.body().close();
                }
                response = chain.proceed(chain.request());
                i++;
            }

            return response;
        }
    }

    /**
     * The static synchronized method already holds the class lock, the same one the inner block
     * takes again, so the interface is created at most once.
     */
    public synchronized static SelfHelpOrderApi getSelfHelpOrderApi() {
        if (selfHelpOrderApi == null) {
            synchronized (SelfHelpOrderApiProvider.class) {
                if (selfHelpOrderApi == null) {
                    Retrofit retrofit = RetrofitManager.get(ApiHostConfig.getApiHost(), new RetryOnBadStatusInterceptor(5));
                    selfHelpOrderApi = retrofit.create(SelfHelpOrderApi.class);
                }
            }
        }

        return selfHelpOrderApi;
    }
}
