/*
 * Func1 used by verifyCode's onErrorResumeNext; it forwards the failure to recoverMaskPhoneError,
 * whose verification callback reruns verifyCode with the new codes.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func1;

public final class PhoneResultRetryMapper implements Func1 {
    private final PhoneInfoPresenter presenter;

    private PhoneResultRetryMapper(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(PhoneInfoPresenter presenter) {
        return new PhoneResultRetryMapper(presenter);
    }

    public Object call(Object throwable) {
        return presenter.recoverMaskPhoneError((Throwable) throwable);
    }
}
