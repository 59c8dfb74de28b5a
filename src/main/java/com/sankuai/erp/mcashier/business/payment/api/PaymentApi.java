/*
 * Declares the payment HTTP endpoints with Retrofit-style annotations, and each method returns an
 * RxJava Observable that emits the decoded response. The calls cover paying, binding a QR code
 * through a v1 or v2 endpoint, finishing an order, querying the pay account and an order's payment
 * result, fetching a trade number, checking qualification status and listing the available pay
 * types. Request parameters for the POST calls travel as a map in the body.
 */
package com.sankuai.erp.mcashier.business.payment.api;

import com.sankuai.erp.mcashier.business.payment.dto.PayAccountDto;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentTypeResult;
import com.sankuai.erp.mcashier.business.payment.dto.QualificationRecordResult;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.Map;

import rx.Observable;

public interface PaymentApi {
    @POST("/api/v1/payments/pay")
    Observable<PaymentResult> pay(@Body Map<String, Object> params);

    @POST("/api/v1/qrs/bind/payment")
    Observable<Boolean> bindQrcode(@Body Map<String, Object> params);

    @POST("/api/v2/qrs/bind/payment")
    Observable<Boolean> bindQrcodeV2(@Body Map<String, Object> params);

    /**
     * orderId fills the {orderId} path segment and params go in the body, so orderId 42 posts to
     * /api/v1/orders/42/finished.
     */
    @POST("/api/v1/orders/{orderId}/finished")
    Observable<PaymentResult> finished(@Path("orderId") long orderId, @Body Map<String, Object> params);

    @GET("/api/v1/payments/account")
    Observable<PayAccountDto> queryPayAccount();

    @GET("/api/v1/payments/{orderId}")
    Observable<PaymentResult> queryResult(@Path("orderId") long orderId);

    @POST("api/v2/smart/tradeno")
    Observable<String> getTradeNo(@Body Map<String, Object> params);

    @GET("/api/v1/payments/account/certificate")
    Observable<QualificationRecordResult> queryQualificationRecordStatus();

    @GET("/api/v1/payments/payTypes")
    Observable<PaymentTypeResult> getPayTypes(@Query("merchantType") String merchantType);
}
