/*
 * Login presenter for the voice-code flow. initLoginInfo flattens a MobileLoginInfo into the
 * inherited mobileMap, and generateRequest posts that map through the injected API's voice login
 * call.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import rx.Observable;

public class VoiceLoginPresenter extends AbsMobilePresenter {

    /**
     * Set by VoiceLoginPresenter_MembersInjector and null until that injection runs, so
     * generateRequest must not be reached before it.
     */
    protected EpassportApi apiService;

    public VoiceLoginPresenter(BaseView<BizApiResponse<User>> view) {
        super(view);
    }

    @Override
    protected void initLoginInfo(MobileLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
        // Cleared first so keys from an earlier attempt, such as isWaiMaiLogin, do not linger when
        // the same presenter is reused.
        mobileMap.clear();
        mobileMap.put("mobile", loginInfo.getMobile().toString());
        mobileMap.put("voice_code", loginInfo.getSmsCode().toString());
        mobileMap.put("intercode", "" + loginInfo.getInterCode());
        mobileMap.put("part_type", "" + loginInfo.getPartType());
        mobileMap.put("dynamic_bg_source", "");
        if (loginInfo.isWaiMaiLogin()) {
            mobileMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    protected Observable<BizApiResponse<User>> generateRequest() {
        return apiService.mobileLoginViaVoiceV2(
                mobileMap
        );
    }

    @Override
    protected boolean isNeedWeakPassWord() {
        return false;
    }
}
