package com.sankuai.erp.tuan.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

/**
 * Order calls of a coupon sale ({@link TuanOrderApi}) go to the app's own API host.
 */
public final class TuanOrderApiClient {
    private static TuanOrderApi api;

    private TuanOrderApiClient() {
    }

    /**
     * Built lazily, once. Synchronized so two threads cannot build two instances.
     */
    public static synchronized TuanOrderApi getInstance() {
        if (api == null) {
            api = RetrofitManager.getDefault().create(TuanOrderApi.class);
        }
        return api;
    }
}
