/*
 * Lazily creates one TokenApi from the default RetrofitManager and hands that same instance to
 * every later caller.
 */
package com.sankuai.erp.mcashier.business.push.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class TokenApiProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static TokenApi tokenApi;

    /**
     * Synchronized so that two threads making the first call together cannot both see null and
     * create separate instances; the cached instance stays in use even if
     * RetrofitManager.getDefault() changes later.
     */
    public synchronized static TokenApi getTokenApi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7e2a7f26a73dfc9c88923f8bd4ace518", 4611686018427387904L, new Class[0], TokenApi.class)) {
            return (TokenApi) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7e2a7f26a73dfc9c88923f8bd4ace518", new Class[0], TokenApi.class);
        }
        if (tokenApi == null) {
            tokenApi = RetrofitManager.getDefault().create(TokenApi.class);
        }
        return tokenApi;
    }
}
