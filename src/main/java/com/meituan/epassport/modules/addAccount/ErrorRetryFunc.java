/*
 * Adapts AddAccountPresenter.handleError, the captcha retry step, to a one-argument RxJava
 * function for onErrorResumeNext, casting its argument to Throwable.
 */
package com.meituan.epassport.modules.addAccount;

public final class ErrorRetryFunc implements rx.functions.Func1 {
    private final AddAccountPresenter presenter;
    private ErrorRetryFunc(AddAccountPresenter presenter) {
        this.presenter = presenter;
    }
    public static rx.functions.Func1 create(AddAccountPresenter presenter) {
        return new ErrorRetryFunc(presenter);
    }

    @Override
    public Object call(Object throwable) {
        return presenter.handleError((Throwable)throwable);
    }
}
