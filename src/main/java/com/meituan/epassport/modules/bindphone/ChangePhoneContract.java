/*
 * Declares a two-stage change-phone flow in which the old phone is verified first and then the new
 * one. Each stage has its own View callbacks for code sent, countdown and verification, and the
 * new stage also has a failure callback. Presenter takes an identify token, a code and an isEmail
 * flag for each stage, and unsubscribe ends pending work.
 */
package com.meituan.epassport.modules.bindphone;

import com.meituan.epassport.base.BaseView;

import rx.Observable;

public interface ChangePhoneContract {

    public interface View extends BaseView {


        /**
         * 旧的手机号验证码发送成功
         */
        void oldSmsAlreadySend();

        /**
         * 新的手机号验证码发送成功
         */
        void newSmsAlreadySend();

        /**
         * 旧的手机号验证码校验成功
         */
        void verifyOldSmsSuccess();

        /**
         * 新的手机号验证码校验成功
         */
        void verifyNewSmsSuccess(String mobile);

        /**
         * 新的手机号验证码校验失败
         */
        void verifyNewSmsFailure(Throwable throwable);

        /**
         * 旧的手机号倒计时
         */
        void oldCountDown(Integer count);

        /**
         * 新的手机号倒计时
         */
        void newCountDown(Integer count);

        /**
         * 展示换绑对话框
         */
        void showBindDialogFragment(String message);

        /**
         * Matches BindPhoneContract.View.publishBindObservable, which BindPhonePresenter waits on
         * after showing its bind dialog.
         */
        Observable<Void> publishBindObservable();

    }

    public interface Presenter {

        void verifyOldPhone(String identifyToken, String code, boolean isEmail);

        void verifyNewPhone(String identifyToken, String code, String inner, boolean isEmail);

        void unsubscribe();
    }
}
