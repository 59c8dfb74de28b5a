package com.components.erp.lib.waimai.api;

import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.waimai.bean.ShopListItem;

import java.util.List;

import retrofit2.http.f;
import retrofit2.http.t;

/**
 * Retrofit service for the list of shops available to the given token.
 */
public interface ShopListApi {
    /**
     * Both values are sent as query parameters, mtToken and mtType.
     */
    @f(a = "api/v2/mt/open/pois")
    retrofit2.b<Result<List<ShopListItem>>> fetchShopList(@t(a = "mtToken") String mtToken, @t(a = "mtType") int authSource);
}
