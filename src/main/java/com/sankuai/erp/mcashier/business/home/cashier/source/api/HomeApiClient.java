/*
 * Lazily creates one HomeApi proxy from the default Retrofit instance and hands it out. The nested
 * holder class defers construction until getInstance is first called, and class initialization
 * makes that creation happen once.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class HomeApiClient {
    private static class HomeApiClientHolder {
        private static final HomeApiClient instance = new HomeApiClient();

        public static HomeApiClient getInstance() {
            return instance;
        }
    }

    public static HomeApiClient getInstance() {
        return HomeApiClientHolder.getInstance();
    }

    private HomeApi homeApi;

    private HomeApiClient() {
        homeApi = RetrofitManager.getDefault().create(HomeApi.class);
    }

    public HomeApi getHomeApi() {
        return homeApi;
    }
}
