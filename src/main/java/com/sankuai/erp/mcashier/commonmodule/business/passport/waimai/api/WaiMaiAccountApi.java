/*
 * Declares the HTTP endpoints of the shop-binding flow, each returning an rx Observable. One
 * endpoint lists shops for a session token, one creates an account from a CreateAccountReq body,
 * and one imports dishes for a shop id. BindFragment reaches createAccount through
 * WaiMaiApiClient.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.api;

import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.CreateAccountReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.CreateAccountRes;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface WaiMaiAccountApi {
    @GET("api/v1/wm/enter/pois/list")
    Observable<List<ShopListItem>> getPoiList(@Query("token") String token);

    /**
     * The whole request object is sent as the body, while the two GET calls pass their single
     * value as a query parameter.
     */
    @POST("api/v1/wm/enter/account/create")
    Observable<CreateAccountRes> createAccount(@Body CreateAccountReq req);

    @GET("api/v1/wm/dish/import")
    Observable<Object> importDish(@Query("poiId") String poiId);
}
