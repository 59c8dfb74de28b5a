/*
 * Error callback for fetchMaskPhone. It receives whatever recoverVerifyError emitted as an error,
 * casts it to Throwable, and calls onMaskPhoneError to hide progress and report it.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

public final class PhoneInfoErrorHandler implements Action1 {
    private final PhoneInfoPresenter presenter;

    private PhoneInfoErrorHandler(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PhoneInfoPresenter presenter) {
        return new PhoneInfoErrorHandler(presenter);
    }

    public void call(Object throwable) {
        presenter.onMaskPhoneError((Throwable) throwable);
    }
}
