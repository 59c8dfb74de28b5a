/*
 * Lazily builds one WaiMaiAccountApi from the RetrofitManager instance for the Waimai host and
 * returns that same object on later calls, unless PatchProxy takes over the call.
 */
package com.sankuai.erp.mcashier.settle.lib.waimai.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class WaiMaiAccountApiProvider {
    public static ChangeQuickRedirect patchRedirect;
    private static WaiMaiAccountApi waiMaiAccountApi;
    public synchronized static WaiMaiAccountApi getWaiMaiAccountApi() {
        // When PatchProxy.isSupport reports support for this method, the object from
        // PatchProxy.accessDispatch is returned and the cached field is neither read nor set.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "34a64d342a0bfbc794a479f16d48968f", 4611686018427387904L, new Class[0], WaiMaiAccountApi.class)) {
            return (WaiMaiAccountApi) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "34a64d342a0bfbc794a479f16d48968f", new Class[0], WaiMaiAccountApi.class);
        }
        // The method is synchronized, so concurrent first calls create the instance only once.
        if (waiMaiAccountApi == null) {
            waiMaiAccountApi = RetrofitManager.get(ApiHostConfig.getWaimaiHost()).create(WaiMaiAccountApi.class);
        }
        return waiMaiAccountApi;
    }
}
