package com.meituan.epassport.modules.signup.contract;

/**
 * Presenter of the older sign-up screen (phone step, then account and password).
 */
public interface SignUpContract {

    void sendCaptcha(String phone, String intercode);

    /**
     * smsCode comes first here, unlike the other calls.
     */
    void signUpByPhone(String smsCode, String phone, String intercode);

    /**
     * If signUpByPhone ran earlier, its phone and code are sent along.
     */
    void signUpByAccount(String login, String password);

    void pause();
}
