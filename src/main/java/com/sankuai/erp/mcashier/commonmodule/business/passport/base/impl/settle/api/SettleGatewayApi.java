/*
 * Declares the HTTP calls that settle a merchant store and support that flow. The four settle
 * methods post to one path and differ only in request body type, so each body's default channel
 * and extra fields are what set them apart on the wire. querySettleResult and bindPos pass
 * businessType as a query parameter. The remaining calls look up stores, send an SMS code and
 * resolve coordinates into administrative areas.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.api;

import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean.GetPoiInfoResp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.AcquirerPosSettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.NormalSettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.PosSettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.SettleResp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.SettleResultRsp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.TAdAPIResponse;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean.WaimaiSettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.verification.bean.SMSSentRsp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.bean.ShopListItem;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

/**
 * Retrofit-style endpoints for merchant settlement; each call returns an rx.Observable that performs the
 * request when subscribed.
 */
public interface SettleGatewayApi {

    /**
     * Sends a NormalSettleReq; the shared SettleReq fields, including the device fingerprint, are
     * serialized with it.
     */
    @POST("api/v2/settle")
    Observable<SettleResp> normalSettle(@Body NormalSettleReq data);

    @POST("api/v2/settle")
    Observable<SettleResp> posSettle(@Body PosSettleReq data);

    @POST("api/v2/settle")
    Observable<SettleResp> waimaiSettle(@Body WaimaiSettleReq data);

    @POST("api/v2/settle")
    Observable<SettleResp> acquirerPosSettle(@Body AcquirerPosSettleReq data);

    @GET("api/v2/settle/result")
    Observable<SettleResultRsp> querySettleResult(@Query("businessType") int businessType);

    /**
     * POST without a body: businessType, channel and openId all travel as query parameters.
     */
    @POST("api/v2/settle/bind")
    Observable<Boolean> bindPos(@Query("businessType") int businessType, @Query("channel") int channel, @Query("openId") String openId);

    @GET("api/v2/mt/pay/pois")
    Observable<List<GetPoiInfoResp>> getPoiInfo(@Query("sn") String sn);

    @GET("api/v2/mt/open/pois")
    Observable<List<ShopListItem>> getPoiList(@Query("mtToken") String mtToken, @Query("mtType") int mtType);

    /**
     * 发送短信验证码
     */
    @POST("api/verify/smscode")
    Observable<SMSSentRsp> sendMsg(@Query("phone") String phone);

    /**
     * Longitude comes first, then latitude; swapping them at a call site still compiles because
     * both are double.
     */
    @GET("api/v2/admin/areas/location")
    Observable<List<TAdAPIResponse>> getLocationInfo(@Query("longitude") double longitude, @Query("latitude") double latitude);
}
