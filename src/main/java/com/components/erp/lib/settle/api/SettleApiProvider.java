/*
 * Lazily builds a single SettleApi from the shared Retrofit client. The synchronized getter stops
 * concurrent first calls from creating two.
 */
package com.components.erp.lib.settle.api;

import com.components.erp.lib.net.RetrofitClient;

public final class SettleApiProvider {

    private static SettleApi api;

    public static synchronized SettleApi getInstance() {
        if (api == null) {
            api = RetrofitClient.getRetrofit().create(SettleApi.class);
        }
        return api;
    }
}
