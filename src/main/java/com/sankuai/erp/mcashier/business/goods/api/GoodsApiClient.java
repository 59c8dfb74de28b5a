/*
 * Holds one GoodsApi proxy, created from RetrofitManager's default Retrofit instance; callers
 * reach the shared client through getInstance and make requests through its GoodsApi.
 */
package com.sankuai.erp.mcashier.business.goods.api;

import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

public final class GoodsApiClient {
    private GoodsApi goodsApi;

    public static GoodsApiClient getInstance() {
        return GoodsApiClient.InstanceHolder.getInstance();
    }
    /**
     * The JVM builds INSTANCE once, on the first getInstance call, under class-initialization
     * locking.
     */
    private static class InstanceHolder {
        private static final GoodsApiClient INSTANCE = new GoodsApiClient();

        public static GoodsApiClient getInstance() {
            return INSTANCE;
        }
    }

    public GoodsApiClient() {
        goodsApi = RetrofitManager.getDefault().create(GoodsApi.class);
    }

    public GoodsApi getGoodsApi() {
        return goodsApi;
    }
}
