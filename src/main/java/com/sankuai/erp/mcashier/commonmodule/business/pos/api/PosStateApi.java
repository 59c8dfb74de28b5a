package com.sankuai.erp.mcashier.commonmodule.business.pos.api;

import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.PosState;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish.PosInfoReq;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish.PosPoiInfo;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish.PosRegisterReq;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish.QueryPoiBySnReq;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

/**
 * Pos 绑定接口相关接口API<br/>
 */
public interface PosStateApi {

    /**
     * pos 注册绑定
     */
    @POST("api/v1/poses/auto")
    Observable<PosState> autoReg(@Body PosRegisterReq posRegisterReq);


    /**
     * pos 绑定查询
     */
    @GET("api/v1/poses/reg-state")
    Observable<PosState> bindState(@Query("merchantId") String merchantId);

    /**
     * pos 登录
     */
    @POST("api/v1/poses/login-state")
    Observable<PosState> posLogin(@Body PosInfoReq posInfoReq);

    /**
     * 查询pos poi节点的接口
     */
    @POST("api/v1/poses/poi/querybysn")
    Observable<PosPoiInfo> getPosPoiInfo(@Body QueryPoiBySnReq query);

}
