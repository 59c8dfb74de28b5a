/*
 * Error callback for requestSmsCode: it casts the Object to Throwable and hands it to onSmsError,
 * which hides progress and reports the error through ErrorHandler.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

public final class SmsErrorAction implements Action1 {
    private final SmsCodePresenter presenter;

    private SmsErrorAction(SmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SmsCodePresenter presenter) {
        return new SmsErrorAction(presenter);
    }

    public void call(Object throwable) {
        presenter.onSmsError((Throwable) throwable);
    }
}
