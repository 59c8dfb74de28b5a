/*
 * Sends the SMS login code. initInfo turns a RetrieveInfo into the inherited retrieveCodeMap and
 * keeps it as info. fetchData posts whatever map it is given to sendMobileLoginSmsV2 on the
 * injected EpassportApi. The mobile, part_type and intercode values come from the RetrieveInfo,
 * and dynamic_bg_source is left empty.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.SendSmsResult;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

import rx.Observable;

public class V2SendSMSPresenter extends AbsSendSMSPresenter<SendSmsResult, RetrieveInfo> {
    EpassportApi mEPassportApi;

    public V2SendSMSPresenter(BaseView<SendSmsResult> view, int event) {
        super(view, event);
    }

    @Override
    protected void initInfo(RetrieveInfo retrieveInfo) {
        // A null argument keeps the previous info and map as they were.
        if (retrieveInfo != null) {
            this.retrieveCodeMap.clear();
            this.info = retrieveInfo;
            this.retrieveCodeMap.put("mobile", retrieveInfo.getMobile());
            // Appending "" turns the numeric values into strings, so an intercode of 1 is sent as
            // "1".
            this.retrieveCodeMap.put("part_type", retrieveInfo.getPartType() + "");
            this.retrieveCodeMap.put("intercode", retrieveInfo.getIntercode() + "");
            this.retrieveCodeMap.put("dynamic_bg_source", "");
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
