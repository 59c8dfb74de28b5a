/*
 * View for SmsCodePresenter; onCodeSent fires only when the reply carries result 1.
 */
package com.meituan.epassport.modules.password.contract;

public interface SmsCodeContract {

    interface SmsCodeView extends ParamsContract {

        void onCodeSent();
    }
}
