/*
 * Lazily builds one shared VerifyApi from the default Retrofit manager.
 */
package com.sankuai.erp.mcashier.settle.lib.verification.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class VerifyApiProvider {

    private static VerifyApi api;

    /**
     * Synchronized so that concurrent first calls create the proxy only once; later calls return
     * the cached instance.
     */
    public synchronized static VerifyApi getVerifyApi() {
        if (api == null) {
            api = RetrofitManager.getDefault().create(VerifyApi.class);
        }
        return api;
    }
}
