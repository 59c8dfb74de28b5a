package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

/**
 * The onboarding (settle) endpoints on the settle host.
 */
public final class SettleApi {

    private SettleApi() {
    }

    /**
     * Each call creates a new service proxy from the Retrofit instance for the settle host.
     */
    public static SettleGatewayApi getInstance() {
        return RetrofitManager.get(ApiHostConfig.getSettleHost()).create(SettleGatewayApi.class);
    }
}
