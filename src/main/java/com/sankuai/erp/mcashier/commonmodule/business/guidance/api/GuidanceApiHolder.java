/*
 * Hands out one shared GuidanceApi proxy so callers don't each build their own. A static
 * LazySingleton is set up when the class loads, and its create() asks RetrofitManager's default
 * instance to implement the interface. Callers reach it only through getGuidanceApi(). As in every
 * method here, each block first asks PatchProxy whether a replacement is registered for it and, if
 * so, dispatches there instead of running its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.business.guidance.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class GuidanceApiHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * guidance Service Lazy Write Holder
     */
    private static LazySingleton<GuidanceApi> apiHolder;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "caaa51605ca052e451067fc6267302b8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "caaa51605ca052e451067fc6267302b8", new Class[0], Void.TYPE);
        } else {
            // apiHolder is assigned only on the unpatched branch of this static block.
            apiHolder = new LazySingleton<GuidanceApi>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton
                public GuidanceApi create() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b69b4e0d9a412a144b80ffaedaaa2a5", 4611686018427387904L, new Class[0], GuidanceApi.class)) {
                        return (GuidanceApi) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b69b4e0d9a412a144b80ffaedaaa2a5", new Class[0], GuidanceApi.class);
                    }
                    // Runs from LazySingleton when the instance is first needed; the proxy comes
                    // from the shared default Retrofit setup, not from a private one.
                    return RetrofitManager.getDefault().create(GuidanceApi.class);
                }
            };
        }
    }

    public static GuidanceApi getGuidanceApi() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d1f7bc528d3077a8f50f8a606f4e7536", 4611686018427387904L, new Class[0], GuidanceApi.class)) {
            return (GuidanceApi) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d1f7bc528d3077a8f50f8a606f4e7536", new Class[0], GuidanceApi.class);
        }
        // Delegates to the LazySingleton, which calls create() above to produce the proxy.
        return apiHolder.get();
    }
}
