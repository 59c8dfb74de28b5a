/*
 * Lazily builds one PoiApi proxy from the default RetrofitManager client and hands that same
 * instance to every later caller.
 */
package com.sankuai.erp.mcashier.commonmodule.business.poi.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class PoiApiHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PoiApi poiApi;

    /**
     * The method-level lock makes the null check and the creation one step, so concurrent first
     * callers cannot build two proxies. When a patch redirect handles the call, its result is
     * returned and the cached field is left untouched.
     */
    public synchronized static PoiApi getPoiApi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bc16523cd165af4fafbf644529a13a1b", 4611686018427387904L, new Class[0], PoiApi.class)) {
            return (PoiApi) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bc16523cd165af4fafbf644529a13a1b", new Class[0], PoiApi.class);
        }
        if (poiApi == null) {
            poiApi = RetrofitManager.getDefault().create(PoiApi.class);
        }
        return poiApi;
    }
}
