/*
 * onErrorResumeNext function of SmsVerifyPresenter.sendRequest. It returns resolveServerError's
 * Observable, which always emits an error, so HandleErrorAction still runs afterwards.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func1;

public final class ResolveErrorFunc implements Func1 {
    private final SmsVerifyPresenter presenter;

    private ResolveErrorFunc(SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(SmsVerifyPresenter presenter) {
        return new ResolveErrorFunc(presenter);
    }

    @Override
    public Object call(Object throwable) {
        return presenter.resolveServerError((Throwable) throwable);
    }
}
