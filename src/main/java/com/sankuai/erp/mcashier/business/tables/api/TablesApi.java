package com.sankuai.erp.mcashier.business.tables.api;

import com.sankuai.erp.mcashier.business.tables.entity.PostAddOrderItemDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostAddOrderItemRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostClearTableDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostCreateOrderDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostCreateOrderRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostDeleteOrderItemsDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostDeleteOrderItemsRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOpenTableDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOpenTableRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOrderCancelDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOrderCheckoutDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOrderCheckoutRepDto;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

/**
 *  餐桌相关服务
 */

public interface TablesApi {

    /**
     * 获取全部桌位
     */
    @GET("api/v1/tables")
    rx.Observable<List<TableVO>> getAllTables();

    /**
     * 开台
     */
    @POST("api/v1/tables/{tableId}")
    rx.Observable<PostOpenTableRepDto> openTable(@Path("tableId") long tableId, @Body PostOpenTableDto body);

    /**
     * 清台
     */
    @POST("api/v1/tables/{tableId}/clear")
    rx.Observable<Boolean> clearTable(@Path("tableId") long tableId, @Body PostClearTableDto body);

    /**
     * 新建订单
     */
    @POST("api/v1/orders/table")
    rx.Observable<PostCreateOrderRepDto> createOrder(@Body PostCreateOrderDto body);

    /**
     * 取消订单
     */
    @POST("api/v1/orders/{orderId}/cancel")
    rx.Observable<Boolean> cancelOrder(@Path("orderId") long orderId, @Body PostOrderCancelDto postOrderCancelDTO);

    /**
     * 结单
     */
    @POST("api/v1/orders/{orderId}/checkout")
    rx.Observable<PostOrderCheckoutRepDto> orderCheckout(@Path("orderId") long orderId, @Body PostOrderCheckoutDto postOrderCheckoutDto);

    /**
     * 追加产品到订单
     */
    @POST("api/v1/orders/{orderId}/items")
    rx.Observable<PostAddOrderItemRepDto> addItemsToOrder(@Path("orderId") long orderId,@Body PostAddOrderItemDto addOrderItems);

    /**
     * 删除订单
     */
    @POST("api/v1/orders/{orderId}/items/remove")
    rx.Observable<PostDeleteOrderItemsRepDto> deleteOrder(@Path("orderId") long orderId,@Body PostDeleteOrderItemsDto deleteOrderItems);
    /**
     * 校验原料是否可办活动
     */
    @GET("api/v1/material/available")
    rx.Observable<Boolean> queryCanApplyMateriel(@Query("activityId") String activityId, @Query("poiId") String poiId);

}
