/*
 * Declares the Retrofit endpoint that posts a mobile number to the registration send route and
 * returns the server's SMSSentRsp as an RxJava Observable.
 */
package com.sankuai.erp.mcashier.settle.lib.verification.api;

import com.sankuai.erp.mcashier.settle.lib.verification.bean.SMSSentReq;
import com.sankuai.erp.mcashier.settle.lib.verification.bean.SMSSentRsp;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface VerifyApi {

    /**
     * 发送验证码
     */
    @POST("api/v1/verifications/register/send")
    Observable<SMSSentRsp> sendSMS(@Body SMSSentReq req);
}
