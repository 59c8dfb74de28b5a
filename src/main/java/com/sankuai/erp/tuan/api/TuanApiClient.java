package com.sankuai.erp.tuan.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

/**
 * Coupon and trade-number calls ({@link TuanApi}) go to the pay host.
 */
public final class TuanApiClient {
    private static TuanApi api;

    private TuanApiClient() {
    }

    /**
     * Built lazily, once. Synchronized so two threads cannot build two instances. The pay host is
     * read only on the first call.
     */
    public static synchronized TuanApi getInstance() {
        if (api == null) {
            api = RetrofitManager.get(ApiHostConfig.getPayHost()).create(TuanApi.class);
        }
        return api;
    }
}
