/*
 * Presenter that requests a voice login code. initInfo casts its argument to RetrieveInfo and
 * builds the inherited retrieveCodeMap from it, and fetchData sends a map through the injected
 * API's voice-code call.
 */
package com.meituan.epassport.component.voice;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.core.presenter.AbsSendSMSPresenter;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

import rx.Observable;

public class VoiceSendSmsPresenter extends AbsSendSMSPresenter {
    /**
     * Package-private so VoiceSendSmsPresenter_MembersInjector can assign it; it stays null until
     * that injector runs.
     */
    EpassportApi apiService;

    @Override
    protected void initInfo(Object source) {
        fillRetrieveInfo((RetrieveInfo) source);
    }

    public VoiceSendSmsPresenter(BaseView view, int smsType) {
        super(view, smsType);
    }

    protected void fillRetrieveInfo(RetrieveInfo info) {
        // Cleared before filling so an optional isWaiMaiLogin entry from a previous request is
        // dropped.
        retrieveCodeMap.clear();
        this.info = info;
        retrieveCodeMap.put("mobile", info.getMobile());
        retrieveCodeMap.put("part_type", "" + info.getPartType());
        retrieveCodeMap.put("intercode", "" + info.getIntercode());
        retrieveCodeMap.put("dynamic_bg_source", "");
        if (info.isWaiMaiLogin()) {
            retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }

    @Override
    protected Observable fetchData(Map retrieveCodeMap) {
        return apiService.sendMobileLoginVoiceCode(
                retrieveCodeMap);
    }
}
