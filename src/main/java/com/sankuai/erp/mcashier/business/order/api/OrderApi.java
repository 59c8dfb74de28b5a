package com.sankuai.erp.mcashier.business.order.api;

import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderCommonConfigRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetListItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.PickupNoRetData;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Paths are resolved against the default host from RetrofitManager; calls return Observable streams.
 */
public interface OrderApi {

    /**
     * 提交账单即时结算
     * <p>POST</p>
     */
    @POST("/api/v1/orders")
    Observable<OrderRetData> submitBillingOrder(@Body Map<String, Object> body);

    /**
     * 提交金额即时结算
     * <p>POST</p>
     */
    @POST("/api/v1/orders/receipt")
    Observable<OrderRetData> submitAmountOrder(@Body Map<String, Object> body);

    /**
     * 获取最新取餐号
     * <p>GET</p>
     */
    @GET("/api/v1/orders/pickupNo")
    Observable<PickupNoRetData> getPickupNo();

    /**
     * 查询订单列表
     * <p>GET</p>
     */
    @GET("/api/v1/orders")
    Observable<List<OrderRetListItem>> getOrderList(@QueryMap Map<String, Object> params);

    /**
     * 订单详情
     *
     * @param orderId 订单号
     * @return 当前订单
     */
    @GET("/api/v1/orders/{orderid}")
    Observable<OrderDetailRetData> getOrderDetailInfo(@Path("orderid") long orderId);

    /**
     * 获取订单通用配置数据
     */
    @GET("/api/v1/configs/common")
    Observable<OrderCommonConfigRetData> getCommonConfig();

    /**
     * 查询账单列表
     */
    @GET("/api/v1/orderbill")
    Observable<List<OrderRetListItem>> getOrderBillList(@QueryMap Map<String, Object> params);

    /**
     * 账单详情
     *
     * @param orderId 订单号
     * @return 当前账单
     */
    @GET("/api/v1/orderbill/{orderid}")
    Observable<OrderDetailRetData> getOrderBillDetailInfo(@Path("orderid") long orderId);

    /**
     * 根据关键字查询账单数据
     *
     * @param query   搜索的关键字
     * @param orderId 根据条件过滤的参数：订单号
     */
    @GET("/api/v1/orderbill/search")
    Observable<List<OrderRetListItem>> getOrderSearchList(@Query("queryStr") String query,
                                                 @Query("orderId") long orderId);

    /**
     * 导出指定条件的流水列表
     *
     * @param beginTime 开始日期
     * @param endTime   结束日期
     * @param email     邮箱
     * @return generic object
     */
    @GET("/api/v1/orderbill/export")
    Observable<Object> exportOrder(@Query("beginDate") String beginTime, @Query("endDate") String endTime, @Query("email") String email);

}
