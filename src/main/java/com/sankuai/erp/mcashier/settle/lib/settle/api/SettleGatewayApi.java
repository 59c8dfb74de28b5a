package com.sankuai.erp.mcashier.settle.lib.settle.api;

import com.sankuai.erp.mcashier.settle.lib.settle.bean.AcquirerPosSettleReq;
import com.sankuai.erp.mcashier.settle.lib.settle.bean.GetPoiInfoResp;
import com.sankuai.erp.mcashier.settle.lib.settle.bean.PosSettleReq;
import com.sankuai.erp.mcashier.settle.lib.settle.bean.SettleResp;
import com.sankuai.erp.mcashier.settle.lib.settle.bean.SettleResultRsp;
import com.sankuai.erp.mcashier.settle.lib.verification.bean.SMSSentRsp;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

/**
 * settle-gateway 接口
 */

public interface SettleGatewayApi {

    /**
     * 结算接口，收单进件
     */
    @POST("api/v2/settle")
    rx.Observable<SettleResp> acquirerPosSettle(@Body AcquirerPosSettleReq posSettleReq);

    /**
     * 结算接口，pos 进件
     */
    @POST("api/v2/settle")
    rx.Observable<SettleResp> posSettle(@Body PosSettleReq posSettleReq);

    /**
     * @param businessType 结算进件业务类型
     * @param channel      进件渠道
     * @param openId       第三方身份标识
     */
    @POST("api/v2/settle/bind")
    rx.Observable<Boolean> bindPos(@Query("businessType") int businessType, @Query("channel") int channel, @Query("openId") String openId);

    /**
     * 查询结算结果
     *
     * @param businessType 结算进件业务类型
     */
    @GET("api/v2/settle/result")
    rx.Observable<SettleResultRsp> querySettleResult(@Query("businessType") int businessType);

    /**
     * 根据 sn 查询 poi 信息
     */
    @GET("api/v2/mt/pay/pois")
    rx.Observable<List<GetPoiInfoResp>> getPoiInfo(@Query("sn") String sn);

    /**
     * 发送验证码
     */
    @POST("api/verify/smscode")
    rx.Observable<SMSSentRsp> sendMsg(@Query("phone") String phone);
}
