/*
 * Declares the view that PhoneInfoPresenter drives, with one method for each successful request
 * outcome.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

public interface PhoneContract {

    interface PhoneView extends ParamsContract {

        /**
         * 展示手机掩码信息
         * @param mask
         */
        void showPhone(String mask);

        /**
         * 展示弹出的短信验证码输入框
         */
        void showSmsInput();

        /**
         * 展示验证码对应的手机号
         */
        void showSuccess();

        /**
         * The activity PhoneInfoPresenter passes to YodaHelper.verifyWithYoda when a
         * ServerException calls for verification.
         */
        FragmentActivity getActivity2();
    }
}
