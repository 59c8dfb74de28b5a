package com.meituan.epassport.base;

import rx.Observable;

/**
 * What every account screen offers its presenter: progress, toasts, the captcha dialog and the
 * error dialogs (implemented by BaseActivity and BaseFragment).
 */
public interface BaseView {

    void showProgress(boolean show);

    Observable<String> getCaptchaObservable();

    void showCaptchaDialogFragment(int type, int endTime, String phone);

    void showPhoneNoBindDialog();

    void showErrorDialog(String errorMsg, int repackErrorMsg);

    void showToast(int strId);

    void showToast(String text);

    boolean isConnected();
}
