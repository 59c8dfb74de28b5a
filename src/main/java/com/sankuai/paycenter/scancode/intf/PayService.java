/*
 * Declares the payment endpoints for Retrofit. Each method returns a Call that the caller runs or
 * enqueues, and the ApiResponse wrapper is parsed by the Gson converter that PayServiceClient sets
 * up. Paths are resolved against the base URL chosen in PayServiceClient.setBaseUrl, and every
 * call passes through the interceptor chain built there.
 */
package com.sankuai.paycenter.scancode.intf;

import com.sankuai.erp.sdk.http.ApiResponse;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.paycenter.scancode.param.CouponRefundResultBean;
import com.sankuai.paycenter.scancode.param.DiscountRefundResultBean;
import com.sankuai.paycenter.scancode.param.PayBody;
import com.sankuai.paycenter.scancode.param.PayQuickPayBody;
import com.sankuai.paycenter.scancode.param.PayStatus;
import com.sankuai.paycenter.scancode.param.RefundBody;
import com.sankuai.paycenter.scancode.param.RefundStatus;

public interface PayService {
    @GET("/api/trade/tradeno")
    Call<ApiResponse<Long>> getTradeNo();

    /**
     * This endpoint and quickPayOnline post to the same path and differ only in the body type.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/trade/micropay")
    Call<ApiResponse<PayStatus>> payOnline(@Body PayBody payBody);

    /**
     * The quick-pay body adds payType and merchantSource to the fields of PayBody.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/trade/micropay")
    Call<ApiResponse<PayStatus>> quickPayOnline(@Body PayQuickPayBody payQuickPayBody);

    /**
     * When the Long argument is null, Retrofit leaves the tradeno parameter out of the URL.
     */
    @GET("/api/trade/query")
    Call<ApiResponse<PayStatus>> getPayStatus(@Query("tradeno") Long tradeno);

    //撤销退款接口
    @Headers("Content-Type: application/json")
    @PUT("/api/trade/reverseOrRefund")
    Call<ApiResponse<RefundStatus>> cancelPay(@Body RefundBody refundBody);

    @Headers("Content-Type: application/json")
    @POST("/api/trade/refund")
    Call<ApiResponse<RefundStatus>> refund(@Body RefundBody refundBody);

    @Headers("Content-Type: application/json")
    @POST("/api/v1/discount/coupon/revoke")
    Call<ApiResponse<CouponRefundResultBean>> couponRefund(@Query("couponCode") String couponCode, @Query("tradeNo") String tradeNo);


    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than against the host root.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/discount/maiton/refund")
    Call<ApiResponse<DiscountRefundResultBean>> discountRefund(@Query("dpOrderCode") String dpOrderCode, @Query("tradeNo") String tradeNo);

    /**
     * Both numbers are sent as the query parameters tradeno and refundno.
     */
    @GET("/api/trade/refund/query")
    Call<ApiResponse<RefundStatus>> getRefundStatus(@Query("tradeno") Long tradeno, @Query("refundno") Long refundno);
}
