/*
 * Retrofit interface with a single POST call that sends a POS registration request and returns the
 * resulting POS state as an RxJava Observable.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.api;

import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.PosState;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.flagfish.PosRegisterReq;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;

import rx.Observable;

public interface AcquirerPosStateApi {

    // Pos注册接口
    @POST("api/v1/poses/auto")
    Observable<PosState> autoReg(@Body PosRegisterReq posRegisterReq);
}
