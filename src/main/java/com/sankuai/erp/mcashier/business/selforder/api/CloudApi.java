package com.sankuai.erp.mcashier.business.selforder.api;

import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderConfirmTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsgList;
import com.sankuai.erp.mcashier.business.selforder.bean.config.SelfOrderConfigResponse;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

/**
 * Self-order cloud endpoints. Every call returns a cold RxJava observable, so nothing is sent
 * until it is subscribed. Requests pass through the cookie, retry and sign interceptors set up in
 * CloudApiCallFactoryProvider, so query parameters added here are also signed.
 */
public interface CloudApi {

    /**
     * 根据poiId和resources查询对应的配置
     */
    @GET("/api/{version}/poses/configs")
    Observable<SelfOrderConfigResponse> querySelfOrderConfig(@Path("version") String version,
                                                    @Query("poiId") String poiId,
                                                    @Query("resources") String resources);

    /**
     * 查询新版消息列表
     */
    @GET("/api/v2/wct/messages")
    Observable<SelfOrderMsgList> queryMsgList(@Query("poiId") String poiId,
                                     @Query("pageNo") int pageNo,
                                     @Query("pageSize") int pageSize,
                                     @Query("status") int status);

    /**
     * 查询新版newMsg接口
     */
    @GET("/api/v2/wct/messages/new")
    Observable<List<SelfOrderMsg>> queryNewMsg(@Query("poiId") String poiId,
                                      @Query("time") long time);

    /**
     * 新版消息详情接口
     */
    @GET("/api/v2/wct/messages/detail")
    Observable<SelfOrderMsg> getWctDetail(@Query("poiId") String poiId,
                                 @Query("messageId") long messageId);

    /**
     * 确认订单接口
     */
    @PUT("/api/v2/wct/messages/confirm")
    Observable<SelfOrderConfirmTO> confirm(@Query("poiId") String poiId,
                                  @Query("messageId") long messageId,
                                  @Query("messageStatus") int messageStatus,
                                  @Query("confirmInfo") String confirmInfo);
}
