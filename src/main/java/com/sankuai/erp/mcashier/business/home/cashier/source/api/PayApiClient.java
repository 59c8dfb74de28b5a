/*
 * Lazily builds one PayApi proxy and shares it. The nested holder class defers construction to the
 * first getInstance call, and class initialization runs it once.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class PayApiClient {
    private static class PayApiClientHolder {
        private static final PayApiClient instance = new PayApiClient();

        public static PayApiClient getInstance() {
            return instance;
        }
    }

    public static PayApiClient getInstance() {
        return PayApiClientHolder.getInstance();
    }

    private PayApi payApi;

    /**
     * The pay host is read only here, so the proxy keeps whatever host was configured at first
     * use.
     */
    private PayApiClient() {
        payApi = RetrofitManager.get(ApiHostConfig.getPayHost()).create(PayApi.class);
    }

    public PayApi getPayApi() {
        return payApi;
    }
}
