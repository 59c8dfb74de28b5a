package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

/**
 * The takeout account endpoints (shop list, account creation, dish import) on the takeout host.
 */
public final class WaiMaiApiClient {

    private WaiMaiApiClient() {
    }

    /**
     * Each call creates a new service proxy from the Retrofit instance for the takeout host.
     */
    public static WaiMaiAccountApi getInstance() {
        return RetrofitManager.get(ApiHostConfig.getWaimaiHost()).create(WaiMaiAccountApi.class);
    }
}
