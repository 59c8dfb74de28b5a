/*
 * Sends the SMS code for the verification flow. initInfo rebuilds the inherited retrieveCodeMap
 * from a RetrieveInfo and keeps it as info, and fetchData posts the given map through
 * sendMobileLoginSmsV2 on the injected EpassportApi. Compared with V2SendSMSPresenter, part_type
 * is fixed at "0" and dynamic_bg_source is "3" instead of empty.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

import rx.Observable;

public class V2VerificationSMSPresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    EpassportApi mEPassportApi;

    public V2VerificationSMSPresenter(BaseView<SendSmsResult> view, int event) {
        super(view, event);
    }

    @Override
    protected void initInfo(RetrieveInfo retrieveInfo) {
        // A null argument leaves info and the last map unchanged; otherwise clearing first keeps
        // an earlier isWaiMaiLogin key from carrying over.
        if (retrieveInfo != null) {
            this.retrieveCodeMap.clear();
            this.info = retrieveInfo;
            this.retrieveCodeMap.put("mobile", retrieveInfo.getMobile());
            this.retrieveCodeMap.put("intercode", retrieveInfo.getIntercode() + "");
            this.retrieveCodeMap.put("part_type", "0");
            this.retrieveCodeMap.put("dynamic_bg_source", "3");
            if (retrieveInfo.isWaiMaiLogin()) {
                this.retrieveCodeMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }

    @Override
    protected Observable<BizApiResponse<SendSmsResult>> fetchData(Map<String, String> map) {
        return this.mEPassportApi.sendMobileLoginSmsV2(map);
    }
}
