/*
 * Hands out a shared TablesApi built from the default RetrofitManager, with the build deferred to
 * a LazySingleton whose create method is defined in the static initialiser. Callers go through
 * getTablesApi, which returns whatever the holder's get yields.
 */
package com.sankuai.erp.mcashier.business.tables.api;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class TablesApiProvider {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Assigned in the static block when no patch takes over; its create method forwards to
     * createTablesApi.
     */
    private static LazySingleton<TablesApi> tablesApiHolder;

    static {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "0923d67cc85eb0a3cfa5a00952c55154", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "0923d67cc85eb0a3cfa5a00952c55154", new Class[0], void.class);
        } else {
            tablesApiHolder = new LazySingleton<TablesApi>(){
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public TablesApi create() {
                    return createTablesApi();
                }

                public TablesApi createTablesApi() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "97cf6a06dec690a730a4bb7a7b27cb03", 4611686018427387904L, new Class[0], TablesApi.class)) {
                        return (TablesApi) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "97cf6a06dec690a730a4bb7a7b27cb03", new Class[0], TablesApi.class);
                    }
                    // Retrofit turns the annotated TablesApi interface into an implementation that
                    // issues the described HTTP calls through the instance from
                    // RetrofitManager.getDefault.
                    return RetrofitManager.getDefault().create(TablesApi.class);
                }
            };
        }
    }

    public static TablesApi getTablesApi() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "df61ac5036fb6f5ad61e3755f3ffc906", 4611686018427387904L, new Class[0], TablesApi.class)) {
            return (TablesApi) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "df61ac5036fb6f5ad61e3755f3ffc906", new Class[0], TablesApi.class);
        }
        // Delegates to the holder, which decides when createTablesApi actually runs.
        return tablesApiHolder.get();
    }
}
