/*
 * Declares the HTTP endpoints for coupon prepare (lookup), consume (validation), grant and
 * trade-number issuing, using Retrofit-style annotations that return RxJava Observables. Request
 * beans go in the POST body and the shop's poiId travels as a query parameter, and the view models
 * reach these calls through TuanApiClient.
 */
package com.sankuai.erp.tuan.api;

import com.sankuai.erp.tuan.api.bean.request.CouponGrantRequest;
import com.sankuai.erp.tuan.api.bean.request.CouponValidateRequest;
import com.sankuai.erp.tuan.api.bean.request.QueryCouponRequest;
import com.sankuai.erp.tuan.api.bean.response.CouponPrepareVo;
import com.sankuai.erp.tuan.api.bean.response.GrantCouponUrlVo;
import com.sankuai.erp.tuan.api.bean.response.GroupCouponValidateInfoVo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface TuanApi {

    @POST("/api/discount/smart/coupon/prepare")
    Observable<CouponPrepareVo> prepare(@Body QueryCouponRequest queryCouponRequest,
            @Query("poiId") String poiId);

    @POST("/api/discount/smart/coupon/consume")
    Observable<GroupCouponValidateInfoVo> consume(@Body CouponValidateRequest couponValidateRequest,
            @Query("poiId") String poiId);

    @POST("/api/coupon/grant")
    Observable<GrantCouponUrlVo> grant(@Body CouponGrantRequest couponGrantRequest);

    /**
     * Returns the number that TuanChooseViewModel copies into CouponValidateRequest.tradeNo.
     */
    @GET("/api/trade/tradeno")
    Observable<Long> tradeno(@Query("poiId") String poiId);

}
