/*
 * Lazily builds one shared ShopListApi proxy from RetrofitClient, and synchronization keeps
 * concurrent first calls from creating two.
 */
package com.components.erp.lib.waimai.api;

import com.components.erp.lib.net.RetrofitClient;

public final class ShopListApiProvider {
    private static ShopListApi shopListApi;

    public static synchronized ShopListApi getShopListApi() {
        if (shopListApi == null) {
            shopListApi = RetrofitClient.getRetrofit().create(ShopListApi.class);
        }
        return shopListApi;
    }
}
