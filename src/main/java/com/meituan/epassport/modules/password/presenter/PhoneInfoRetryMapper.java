/*
 * Func1 given to onErrorResumeNext in fetchMaskPhone; it passes the Throwable to
 * recoverVerifyError and returns that method's Observable, which always ends in an error.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func1;

public final class PhoneInfoRetryMapper implements Func1 {
    private final PhoneInfoPresenter presenter;

    private PhoneInfoRetryMapper(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(PhoneInfoPresenter presenter) {
        return new PhoneInfoRetryMapper(presenter);
    }

    public Object call(Object throwable) {
        return presenter.recoverVerifyError((Throwable) throwable);
    }
}
