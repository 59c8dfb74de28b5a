/*
 * Declares a parameter-aware view with a loading-done signal and a getter for its hosting
 * FragmentActivity.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

public interface PhoneInfoContract {

    interface PhoneInfoView extends ParamsContract {

        /**
         * 展示发送短信验证码成功
         */
        void showLoadingDone();

        FragmentActivity getInfoActivity();
    }
}
