/*
 * Declares the waimai HTTP endpoints as a Retrofit-style interface, and WaimaiApiProvider turns it
 * into a client bound to the waimai host. Each method maps to one GET, POST or PUT path and
 * returns an rx Observable of the parsed response.
 */
package com.sankuai.erp.mcashier.business.waimai.api;

import com.sankuai.erp.mcashier.business.waimai.pojo.AcceptInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.BindingInfoTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.CommonRes;
import com.sankuai.erp.mcashier.business.waimai.pojo.Paged;
import com.sankuai.erp.mcashier.business.waimai.pojo.ReasonTO;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1;
import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.business.waimai.pojo.req.ZbOrdersReqBean;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Implemented at runtime by the create call in WaimaiApiProvider rather than by a class.
 */
public interface WaimaiApi {
    /**
     * The type value becomes a query parameter, so getReasons(2) requests
     * /api/v1/wm/reasons?type=2.
     */
    @GET("/api/v1/wm/reasons")
    Observable<List<ReasonTO>> getReasons(@Query("type") int type);

    /**
     * The map is sent as the request body, and nothing here fixes its keys, so each caller decides
     * which fields to send.
     */
    @POST("/api/v1/wm/mcashier/orders")
    Observable<Paged> getOrders(@Body Map<String, Object> map);

    /**
     * The id fills the path, so 42 requests /api/v1/wm/orders/id/42.
     */
    @GET("/api/v1/wm/orders/id/{id}")
    Observable<WmOrderV1TO> getOrderDetail(@Path("id") long id);

    @PUT("/api/v1/wm/orders/confirmation")
    Observable<List<AcceptInfoTO>> postOrderConfirmation(@Body Map<String, Object> map);

    @PUT("/api/v1/wm/mcashier/orders/refund/rejection")
    Observable<Boolean> postRefundRejection(@Body Map<String, Object> map);

    @PUT("/api/v1/wm/orders/refund/confirmation")
    Observable<Boolean> postRefundConfirmation(@Body Map<String, Object> map);

    @PUT("/api/v1/wm/orders/delivery")
    Observable<Boolean> postDelivery(@Body Map<String, Object> map);

    @PUT("/api/v1/wm/orders/delivery/ok")
    Observable<Boolean> postDeliveryFinish(@Body Map<String, Object> map);

    /**
     * Unlike the other PUT calls, this one sends a typed ZbOrdersReqBean as its body instead of a
     * map.
     */
    @PUT("/api/v1/wm/zb/orders")
    Observable<Boolean> postZbOrders(@Body ZbOrdersReqBean zbOrdersReqBean);

    @GET("/api/v1/wm/mode/get")
    Observable<Integer> getMode(@Query("poiId") String poiId);

    /**
     * Both values go into the query string, for example ?poiId=...&business=1.
     */
    @GET("/api/v1/wm/bindings/poi")
    Observable<BindingInfoTO> getBindingsPoi(@Query("poiId") String poiId, @Query("business") int business);

    /**
     * Sits under the v2 path and answers with CommonRes instead of Boolean.
     */
    @PUT("/api/v2/wm/orders/rejection")
    Observable<CommonRes> postOrdersRejection(@Body Map<String, Object> map);

    @GET("/api/v1/wm/orders/latest")
    Observable<WmOrderV1> getLatestOrders(@Query("time") long time);
}
