/*
 * Declares the two order endpoints around coupon consumption: createCouponOrder opens an order
 * before validation and submitCouponOrder finishes it afterwards with the consumed codes, both
 * answering with a CreateCouponOrderVo.
 */
package com.sankuai.erp.tuan.api;

import com.sankuai.erp.tuan.api.bean.request.CreateCouponOrderRequest;
import com.sankuai.erp.tuan.api.bean.request.SubmitCouponOrderRequest;
import com.sankuai.erp.tuan.api.bean.response.CreateCouponOrderVo;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface TuanOrderApi {

    @POST("/api/v1/orders/coupon/submit")
    Observable<CreateCouponOrderVo> createCouponOrder(@Body CreateCouponOrderRequest createCouponOrderRequest);

    @POST("/api/v1/orders/coupon/finish")
    Observable<CreateCouponOrderVo> submitCouponOrder(@Body SubmitCouponOrderRequest submitCouponOrderRequest);

}
