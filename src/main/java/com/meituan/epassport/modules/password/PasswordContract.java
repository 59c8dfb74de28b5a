/*
 * Declares, as two nested interfaces, the callbacks between a password flow and its screen;
 * neither holds state, so all behaviour comes from implementers.
 */
package com.meituan.epassport.modules.password;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;

public interface PasswordContract {

    /**
     * Screen updates driven by plain strings, plus a progress toggle and onNextStep; no method
     * returns a value, so data flows only into the implementer.
     */
    interface PasswordActions {

        /**
         * 获取手机号
         */
        void showMaskPhone(String mask);

        /**
         * 发送验证码
         * @param requestCode
         * @param responseCode
         */
        void showAccountCodes(String requestCode, String responseCode);

        void showAccountDetails(String receiver, String retry, String message);

        void setProgressVisible(boolean visible);

        void showErrorMessage(String message);

        void showCountdownError(String result, String message);

        void showSmsCode(String verifyCode);

        void showPassword(String mLoginCookie);

        void showAccountName(String mAccountName);


        void onNextStep();
    }

    /**
     * The view side of the contract, with BaseView behaviour plus page navigation and countdown
     * hooks.
     */
    interface PasswordView extends BaseView {

        FragmentActivity getFragmentActivity();

        void showAccountList(AccInfo accInfo);

        void showNextPager();

        void countdownSmsCode();

        void countdownSmsPassword();

        void showFinishDialog();

        /**
         * Receives the whole PhoneInfo model rather than the bare mask string that showMaskPhone
         * takes.
         */
        void getMaskPhoneSuccess(PhoneInfo maskPhone);
    }
}
