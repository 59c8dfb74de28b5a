/*
 * Provides one shared SettingApi client. getInstance delegates to SingletonHolder, whose static
 * initializer builds the service when that class is first initialized. The private constructor
 * creates the API proxy from RetrofitManager's default instance, and callers then use
 * getSettingApi to issue requests, so every caller shares the same proxy.
 */
package com.sankuai.erp.mcashier.business.setting.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class SettingService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SettingApi settingApi;

    private SettingService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b25b1a6f6224ac02d07b110e602ede01", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b25b1a6f6224ac02d07b110e602ede01", new Class[0], Void.TYPE);
            return;
        }
        // Built once per service instance; because the constructor is private, only code inside
        // this class can create one.
        settingApi = RetrofitManager.getDefault().create(SettingApi.class);
    }

    public static SettingService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "13b94238a9ee89600087718c2403de49", 4611686018427387904L, new Class[0], SettingService.class)) {
            return (SettingService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "13b94238a9ee89600087718c2403de49", new Class[0], SettingService.class);
        }
        return SingletonHolder.getInstance();
    }

    public SettingApi getSettingApi() {
        return settingApi;
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static SettingService instance;

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cef804ad3b8494cf2e3a9bf4b4e9afbb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cef804ad3b8494cf2e3a9bf4b4e9afbb", new Class[0], Void.TYPE);
            } else {
                // Runs when SingletonHolder is first initialized, which happens on its first
                // getInstance call; JVM class initialization is serialized, so concurrent first
                // calls get the same instance.
                instance = new SettingService();
            }
        }

        public static SettingService getInstance() {
            return instance;
        }
    }
}
