package com.meituan.epassport.modules.login;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;

/**
 * Contract for the password retrieval screen: verify the phone by SMS, then submit a new password.
 */
public interface RetrieveContract {

    interface RetrieveView extends BaseView{
        /**
         * Receives the remaining seconds of the SMS resend countdown.
         */
        void countdown(int countdown);

        void smsAlreadySend();

        void loginSuccess(User user);

        void loginFailed(Throwable throwable);

        /**
         * The returned value lets the presenter adapt its requests to the flow the screen is
         * running.
         */
        int getBehavior();
    }

    interface RetrievePresenter {

        /**
         * 提交找回密码的账户信息
         *
         * @param mobile       要找回的手机号
         * @param interCode    国家码，如+86
         * @param code         验证码
         * @param gotCaptchaId 验证码Id
         */
        void submitRetrieve(String mobile, String interCode, String code, String gotCaptchaId);

        /**
         * 提交新密码
         *
         * @param modifiedPassword 用户输入的新密码，明文
         * @param confirmPassword  确认的新密码，明文
         * @param oldPassword      用户输入的旧密码，明文
         * @param code             用户输入的验证码，明文
         * @param gotCaptchaId     获取验证码时返回的Id
         * @param extraParam       附加参数
         */
        void submitNewPassword(String modifiedPassword, String confirmPassword,
                               String oldPassword, String code,
                               String gotCaptchaId, String extraParam);

        /**
         * Sends no code: drops every request of this presenter still running. The screen calls it
         * when it pauses.
         */
        void requestCode();
    }

}
