/*
 * Declares one POST endpoint that asks the server to send a registration verification SMS. The
 * body carries the mobile number, and the reply arrives as an Rx Observable of SMSSentRsp.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.verification.api;

import com.sankuai.erp.mcashier.commonmodule.business.passport.verification.bean.SMSSentReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.verification.bean.SMSSentRsp;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

/**
 * 收银侧验证码相关接口
 */
public interface VerifyApi {
    @POST("api/v1/verifications/register/send")
    Observable<SMSSentRsp> sendSMS(@Body SMSSentReq req);
}
