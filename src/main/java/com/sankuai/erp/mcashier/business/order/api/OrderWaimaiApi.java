/*
 * Retrofit declaration of the waimai order list request. It POSTs an OrderWaimaiListRequestData
 * body and returns an Observable of Paged. OrderWaimaiApiProvider binds it to the waimai host.
 */
package com.sankuai.erp.mcashier.business.order.api;

import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderWaimaiListRequestData;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface OrderWaimaiApi {
    /**
     * 获取外卖订单列表
     *
     * @return 外卖订单
     */
    @POST("/api/v1/wm/mcashier/orders")
    Observable<Paged> getOrderList(@Body OrderWaimaiListRequestData orderWaimaiListRequestData);
}
