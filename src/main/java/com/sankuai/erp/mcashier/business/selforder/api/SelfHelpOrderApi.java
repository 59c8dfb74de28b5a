/*
 * Declares the Retrofit calls for self-help orders: a paged list of unfinished orders, submitting
 * an order body, and reading one order's detail. Each method returns an RxJava Observable, and
 * SelfHelpOrderApiProvider builds the implementation on the API host with a retry interceptor.
 */
package com.sankuai.erp.mcashier.business.selforder.api;

import com.sankuai.erp.mcashier.business.selforder.bean.BeforePayOrderDto;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderDetailTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderSubmitResponseTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderWaitingPayTO;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface SelfHelpOrderApi {

    /**
     * 获取待支付自助点餐订单列表
     *
     * @param orderId 最后拉取订单id
     * @param limit   每次拉取数据大小
     */
    @GET("/api/v1/diancan/orders/unfinished")
    Observable<List<SelfOrderWaitingPayTO>> getWaitingPayOrderList(@Query("orderId") long orderId,
                                                          @Query("limit") int limit);


    /**
     * 提交自助点餐订单到云端
     */
    @POST("/api/v1/diancan/orders")
    Observable<SelfOrderSubmitResponseTO> submitOrders(@Body BeforePayOrderDto beforePayOrderDto);

    /**
     * The orderId goes into the path itself, so id 42 requests /api/v1/diancan/orders/42 with no
     * query parameters added here.
     */
    @GET("/api/v1/diancan/orders/{orderId}")
    Observable<SelfOrderDetailTO> getOrderDetailInfo(@Path("orderId") long orderId);
}
