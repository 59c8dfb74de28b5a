/*
 * onErrorResumeNext function of PartVerifyPresenter.sendRequest. It returns resolveServerError's
 * Observable, which always emits an error, so ShowPartErrorAction still runs afterwards.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func1;

public final class ResolvePartErrorFunc implements Func1 {
    private final PartVerifyPresenter presenter;

    private ResolvePartErrorFunc(PartVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(PartVerifyPresenter presenter) {
        return new ResolvePartErrorFunc(presenter);
    }

    @Override
    public Object call(Object throwable) {
        return presenter.resolveServerError((Throwable) throwable);
    }
}
