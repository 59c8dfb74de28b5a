/*
 * Mobile-plus-SMS-code login for the verification flow. initLoginInfo rebuilds the inherited
 * mobileMap from a MobileLoginInfo, generateRequest posts it via mobileLoginV3 on the injected
 * EpassportApi, and isNeedWeakPassWord answers false. It differs from V2LoginMobilePresenter in
 * that flag, in sending dynamic_bg_source as "3", and in not storing the info in loginInfo.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import rx.Observable;

public class V2VerificationMobilePresenter extends AbsMobilePresenter {
    protected EpassportApi mEPassportApi;

    public V2VerificationMobilePresenter(BaseView<BizApiResponse<User>> view) {
        super(view);
    }

    @Override
    protected Observable<BizApiResponse<User>> generateRequest() {
        return this.mEPassportApi.mobileLoginV3(this.mobileMap);
    }

    @Override
    protected boolean isNeedWeakPassWord() {
        return false;
    }

    @Override
    protected void initLoginInfo(MobileLoginInfo mobileLoginInfo) {
        // A null argument is ignored, leaving the previous map in place for the next request.
        if (mobileLoginInfo != null) {
            this.mobileMap.clear();
            this.mobileMap.put("mobile", mobileLoginInfo.getMobile().toString());
            this.mobileMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
            this.mobileMap.put("intercode", String.valueOf(mobileLoginInfo.getInterCode()));
            this.mobileMap.put("part_type", String.valueOf(mobileLoginInfo.getPartType()));
            this.mobileMap.put("dynamic_bg_source", "3");
            if (mobileLoginInfo.isWaiMaiLogin()) {
                this.mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }
}
