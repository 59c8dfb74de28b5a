/*
 * Holds one AppConfigApi proxy created from the default RetrofitManager client and exposes it
 * through a process-wide provider. The instance is built when the nested holder class is first
 * initialised, which happens on the first getInstance call, so creation is lazy and class
 * initialisation serialises it without explicit locking.
 */
package com.sankuai.erp.mcashier.commonmodule.business.provider.appconfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class AppConfigProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    private AppConfigApi appConfigApi;

    /**
     * If a patch redirect handles the constructor, appConfigApi is never assigned and
     * getAppConfigApi returns null.
     */
    public AppConfigProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d003c11c1076b540b692c3cc61ac85a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d003c11c1076b540b692c3cc61ac85a", new Class[0], Void.TYPE);
            return;
        }
        appConfigApi = RetrofitManager.getDefault().create(AppConfigApi.class);
    }

    public AppConfigApi getAppConfigApi() {
        return appConfigApi;
    }

    public static AppConfigProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1c2b5163b695b2f55c4b92d607df4808", 4611686018427387904L, new Class[0], AppConfigProvider.class)) {
            return (AppConfigProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1c2b5163b695b2f55c4b92d607df4808", new Class[0], AppConfigProvider.class);
        }
        return AppConfigHolder.getInstance();
    }

    private static class AppConfigHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static AppConfigProvider instance;

        static {
            // When the static initialiser is redirected, instance stays null and every getInstance
            // call returns null.
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8a8f6460a1e4d91d41cc7e911c024dce", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8a8f6460a1e4d91d41cc7e911c024dce", new Class[0], Void.TYPE);
            } else {
                instance = new AppConfigProvider();
            }
        }

        public static AppConfigProvider getInstance() {
            return instance;
        }
    }
}
