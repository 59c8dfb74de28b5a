/*
 * Declares the HTTP endpoints that the payment side of the cashier calls. Each one is an annotated
 * method returning an rx Observable of the decoded response. The endpoints cover paying an order
 * and marking it finished, fetching trade numbers, querying a payment result, listing and
 * configuring pay types, binding codes to the cashier, and looking up the pay account and its
 * qualification record. Callers get the implementation from PaymentApiHolder, which builds it once
 * from RetrofitManager's default client.
 */
package com.sankuai.erp.mcashier.business.payrefund.api;

import com.sankuai.erp.mcashier.business.payrefund.dto.PayAccountDto;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayTypeConfig;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentTypeResult;
import com.sankuai.erp.mcashier.business.payrefund.dto.QualificationRecordResult;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface PaymentApi {
    /**
     * 支付
     */
    @POST("/api/v1/payments/pay")
    Observable<PaymentResult> pay(@Body Map<String, Object> map);

    /**
     * 支付完成
     */
    @POST("/api/v1/orders/{orderId}/finished")
    Observable<PaymentResult> finished(@Path("orderId") long orderId, @Body Map<String, Object> body);

    /**
     * 获取自平台的交易流水号 api/v2/payments/tradeno
     */
    @POST("api/v2/payments/tradeno")
    Observable<String> getErpPayTradeNo(@Body Map<String, Object> map);

    /**
     * 获取智能付平台的交易号, url: api/v2/smart/tradeno
     */
    @POST("api/v2/smart/tradeno")
    Observable<String> getSmartPayPlatformTradeNo(@Body Map<String, Object> body);

    /**
     * 查询订单支付结果
     *
     * @param orderId 订单id
     * @return Observable<PaymentResult>
     */
    @GET("/api/v1/payments/{orderId}")
    Observable<PaymentResult> queryResult(@Path("orderId") long orderId);

    /**
     * 获取有效的支付方式列表
     */
    @GET("/api/v1/payments/payTypes")
    Observable<PaymentTypeResult> getPayTypes(@Query("merchantType") String merchantType);

    /**
     * 将三码绑定到收银端
     */
    @POST("/api/v1/qrs/bind/payment")
    Observable<Boolean> bindQrcode(@Body Map<String, Object> map);

    /**
     * 将三码绑定到收银端V2
     */
    @POST("/api/v2/qrs/bind/payment")
    Observable<Boolean> bindQrcodeV2(@Body Map<String, Object> map);

    /**
     * 获取所有可用的支付渠道数据
     */
    @GET("/api/v1/accounting/types")
    Observable<List<McashierPayTypeGroup>> getAllPayTypeList();

    /**
     * 新增自定义支付方式
     */
    @POST("/api/v1/accounting/types")
    Observable<McashierPayTypeGroup> addPayType(@Body Map<String, String> map);

    /**
     * 变更支付方式状态
     */
    @PUT("/api/v1/accounting/types")
    Observable<Object> updatePayTypeStatus(@Body Map<String, Object> map);

    /**
     * 获取支付方式控制配置
     */
    @GET("/api/v1/accounting/config")
    Observable<PayTypeConfig> getPayTypeConfig();

    /**
     * 查询支付账号信息
     * */
    @GET("/api/v1/payments/account")
    Observable<PayAccountDto> queryPayAccount();

    /**
     * 查询支付准入记录结果
     * */
    @GET("/api/v1/payments/account/certificate")
    Observable<QualificationRecordResult> queryQualificationRecordStatus();
}
