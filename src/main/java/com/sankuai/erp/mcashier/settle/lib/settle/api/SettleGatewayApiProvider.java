/*
 * Lazily builds the settle-gateway client against the settle host on first use, then returns that
 * cached instance to every later caller.
 */
package com.sankuai.erp.mcashier.settle.lib.settle.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class SettleGatewayApiProvider {

    private static SettleGatewayApi api;

    /**
     * Synchronized so two threads arriving first cannot both see null and build two clients.
     */
    public static synchronized SettleGatewayApi getSettleGatewayApi() {
        if (api == null) {
            api = RetrofitManager.get(ApiHostConfig.getSettleHost()).create(SettleGatewayApi.class);
        }
        return api;
    }
}
