package com.sankuai.erp.mcashier.business.refund.api;

import com.sankuai.erp.mcashier.business.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.refund.dto.RefundRequestData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit interface for refunds; every call returns an Rx Observable, so no request is sent until it is
 * subscribed.
 */
public interface RefundApi {

    /**
     * 申请退款
     *
     * @param orderId             订单ID
     * @param refundRequestData   退款额度、理由等信息
     */
    @POST("/api/v1/payments/{orderId}/refund")
    Observable<OrderDetailRetData> applyRefund(@Path("orderId") long orderId, @Body RefundRequestData refundRequestData);

    /**
     * Sends a RefundResult for the order in the path; the reply has the same OrderDetailRetData
     * type as applyRefund.
     */
    @POST("/api/v1/payments/{orderId}/refund/upload")
    Observable<OrderDetailRetData> refundUpload(@Path("orderId") long orderId, @Body RefundResult refundResult);

}
