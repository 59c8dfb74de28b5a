/*
 * A BaseView for SMS send results. Its owner can also cancel it, which stops the running request,
 * or release it when finished.
 */
package com.meituan.epassport.core.business.sms;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public interface SmsView extends BaseView<SendSmsResult> {


    void release();

    void cancel();
}
