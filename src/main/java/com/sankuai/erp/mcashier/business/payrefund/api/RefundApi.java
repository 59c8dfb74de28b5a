/*
 * Declares the refund endpoints: creating a refund record for an order, uploading a refund result,
 * and fetching the order bill detail. All three return the order detail as an rx Observable.
 */
package com.sankuai.erp.mcashier.business.payrefund.api;

import com.sankuai.erp.mcashier.business.payrefund.dto.RefundRequestData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

import rx.Observable;

public interface RefundApi {

    /**
     * 创建退款支付流水
     */
    @POST("/api/v1/payments/{orderId}/refund")
    Observable<OrderDetailRetData> applyRefund(@Path("orderId") long orderId, @Body RefundRequestData requestData);

    /**
     * 上传退款结果
     */
    @POST("/api/v1/payments/{orderId}/refund/upload")
    Observable<OrderDetailRetData> refundUpload(@Path("orderId") long orderId, @Body RefundResult result);

    /**
     * 获取订单信息
     */
    @GET("/api/v1/orderbill/{orderid}")
    Observable<OrderDetailRetData> getOrderBillDetailInfo(@Path("orderid") long orderid);
}
