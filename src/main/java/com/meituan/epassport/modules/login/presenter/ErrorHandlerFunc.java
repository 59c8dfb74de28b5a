/*
 * Adapts AccountLoginPresenter.handleGenericError to an untyped Func1 so getObservable can pass it
 * to onErrorResumeNext. The argument is cast to Throwable.
 */
package com.meituan.epassport.modules.login.presenter;

import rx.functions.Func1;

public final class ErrorHandlerFunc implements Func1 {
    private final AccountLoginPresenter presenter;

    private ErrorHandlerFunc(final AccountLoginPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func1 create(AccountLoginPresenter presenter) {
        return new ErrorHandlerFunc(presenter);
    }

    @Override
    public Object call(Object throwable) {
        return presenter.handleGenericError((Throwable) throwable);
    }
}
