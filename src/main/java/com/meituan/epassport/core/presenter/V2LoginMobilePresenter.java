/*
 * Logs in with a mobile number and SMS code. initLoginInfo copies a MobileLoginInfo into the
 * inherited mobileMap and keeps it as loginInfo. generateRequest sends that map through
 * mobileLoginV3 on the injected EpassportApi, and isNeedWeakPassWord answers true. mEPassportApi
 * is filled by V2LoginMobilePresenter_MembersInjector, so injection must happen before
 * generateRequest runs.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import rx.Observable;

public class V2LoginMobilePresenter extends AbsMobilePresenter {
    protected EpassportApi mEPassportApi;

    public V2LoginMobilePresenter(BaseView<BizApiResponse<User>> view) {
        super(view);
    }

    @Override
    protected void initLoginInfo(MobileLoginInfo mobileLoginInfo) {
        // A null argument leaves both loginInfo and the previous map untouched.
        if (mobileLoginInfo != null) {
            this.loginInfo = mobileLoginInfo;
            // Clearing first drops keys from an earlier call, such as isWaiMaiLogin, so they are
            // not resent.
            this.mobileMap.clear();
            this.mobileMap.put("mobile", mobileLoginInfo.getMobile().toString());
            this.mobileMap.put("sms_code", mobileLoginInfo.getSmsCode().toString());
            this.mobileMap.put("intercode", String.valueOf(mobileLoginInfo.getInterCode()));
            this.mobileMap.put("part_type", String.valueOf(mobileLoginInfo.getPartType()));
            this.mobileMap.put("dynamic_bg_source", "");
            if (mobileLoginInfo.isWaiMaiLogin()) {
                this.mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    protected Observable<BizApiResponse<User>> generateRequest() {
        return this.mEPassportApi.mobileLoginV3(this.mobileMap);
    }

    @Override
    protected boolean isNeedWeakPassWord() {
        return true;
    }
}
