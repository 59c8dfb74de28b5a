/*
 * Builds the WaimaiApi client on first request and hands that same instance to every later caller.
 */
package com.sankuai.erp.mcashier.business.waimai.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class WaimaiApiProvider {
    public static ChangeQuickRedirect patchRedirect;
    private static WaimaiApi api;

    /**
     * Being synchronized stops two threads from both seeing null and each creating a client. The
     * patch check runs first, so a patch can return another instance without touching the cached
     * one.
     */
    public synchronized static WaimaiApi getWaimaiApi() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "62100dd0dd688dad9c4e52bd48e5715d", 4611686018427387904L, new Class[0], WaimaiApi.class)) {
            return (WaimaiApi) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "62100dd0dd688dad9c4e52bd48e5715d", new Class[0], WaimaiApi.class);
        }
        if (api == null) {
            api = RetrofitManager.get(ApiHostConfig.getWaimaiHost()).create(WaimaiApi.class);
        }
        return api;
    }
}
