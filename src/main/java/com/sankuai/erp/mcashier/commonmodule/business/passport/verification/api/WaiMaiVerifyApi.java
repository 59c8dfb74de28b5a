/*
 * Declares a POST endpoint for sending a verification SMS whose body adds a token to the mobile
 * number. Like VerifyApi, it returns an Observable of SMSSentRsp.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.verification.api;

import com.sankuai.erp.mcashier.commonmodule.business.passport.verification.bean.SMSSentRsp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.verification.bean.WaiMaiSMSSentReq;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface WaiMaiVerifyApi {
    @POST("api/v1/wm/enter/sms/send")
    Observable<SMSSentRsp> sendWaiMaiSMS(@Body WaiMaiSMSSentReq req);
}
