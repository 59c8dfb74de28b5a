/*
 * Gives one shared OrderWaimaiApi proxy, built from the Retrofit instance that RetrofitManager
 * returns for ApiHostConfig.getWaimaiHost(). OrderApiProvider, by contrast, uses the default
 * instance.
 */
package com.sankuai.erp.mcashier.business.order.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class OrderWaimaiApiProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static OrderWaimaiApi orderWaimaiApi;

    public static synchronized OrderWaimaiApi getOrderWaimaiApi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3b10bb5433fc8e09c96b4b7987a84721", 4611686018427387904L, new Class[0], OrderWaimaiApi.class)) {
            return (OrderWaimaiApi) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3b10bb5433fc8e09c96b4b7987a84721", new Class[0], OrderWaimaiApi.class);
        }
        // The host is read only when the proxy is first built. The cached proxy keeps that host,
        // and the class-level synchronization ensures concurrent first calls make just one.
        if (orderWaimaiApi == null) {
            orderWaimaiApi = RetrofitManager.get(ApiHostConfig.getWaimaiHost()).create(OrderWaimaiApi.class);
        }
        return orderWaimaiApi;
    }
}
