/*
 * Error callback of requestResend's subscription: the RxJava Action1 receives an Object, casts it
 * to Throwable and hands it to onResendError, which hides progress and reports the error.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

public final class PhoneInfoErrorAction implements Action1 {
    private final PhoneInfoPresenter presenter;

    private PhoneInfoErrorAction(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PhoneInfoPresenter presenter) {
        return new PhoneInfoErrorAction(presenter);
    }

    public void call(Object response) {
        presenter.onResendError((Throwable) response);
    }
}
