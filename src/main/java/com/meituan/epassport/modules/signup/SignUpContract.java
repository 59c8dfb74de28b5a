package com.meituan.epassport.modules.signup;

import com.meituan.epassport.modules.login.model.User;

/**
 * Sign-up by phone: ask a code, then sign up with phone, code and password.
 */
public interface SignUpContract {

    interface SignUpPresenterApi {
        /**
         * Mind the argument order: sendCode takes phone first, but signUp takes intercode first.
         */
        void sendCode(String phone, String intercode);

        void signUp(String intercode, String phone, String smsCode, String password);

        void pause();
    }

    interface SignUpView {
        void showNextPager();

        /**
         * The presenter calls this after the code request succeeded.
         */
        void countdownMsgCode();

        void signUpSuccess(User user);

        /**
         * On failure the presenter calls handleThrowable first, then this.
         */
        void signUpFailure(Throwable throwable);

        void handleThrowable(Throwable throwable);

        void showProgress(boolean show);
    }
}
