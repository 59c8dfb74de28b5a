/*
 * Declares the Retrofit call that fetches shop records for a token and auth source, wrapped in a
 * Result.
 */
package com.components.erp.lib.waimai.api;

import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.waimai.bean.ShopListItem;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShopListApi {
    @GET("api/v2/mt/open/pois")
    retrofit2.Call<Result<List<ShopListItem>>> fetchShopList(@Query("mtToken") String mtToken, @Query("mtType") int authSource);
}
