/*
 * Error callback of verifyCode's subscription; it takes whatever recoverMaskPhoneError emitted as
 * an error and passes it to onVerifyError.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

public final class PhoneResultErrorAction implements Action1 {
    private final PhoneInfoPresenter presenter;

    private PhoneResultErrorAction(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PhoneInfoPresenter presenter) {
        return new PhoneResultErrorAction(presenter);
    }

    public void call(Object throwable) {
        presenter.onVerifyError((Throwable) throwable);
    }
}
