/*
 * Lazily creates the tenant client on the default Retrofit setup, not the settle host, and reuses
 * it; synchronization keeps creation to one instance.
 */
package com.sankuai.erp.mcashier.settle.lib.tenant.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class TenantApiProvider {

    private static TenantApiErp api;

    public static synchronized TenantApiErp getTenantApi() {
        if (api == null) {
            api = RetrofitManager.getDefault().create(TenantApiErp.class);
        }
        return api;
    }
}
