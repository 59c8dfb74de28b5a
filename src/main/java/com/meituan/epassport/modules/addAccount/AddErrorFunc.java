/*
 * Adapts AddAccountPresenter.handleAddError to a one-argument RxJava function for
 * onErrorResumeNext, casting the raw argument to Throwable.
 */
package com.meituan.epassport.modules.addAccount;

public final class AddErrorFunc implements rx.functions.Func1 {
    private final AddAccountPresenter presenter;
    private AddErrorFunc(AddAccountPresenter presenter) {
        this.presenter = presenter;
    }
    public static rx.functions.Func1 create(AddAccountPresenter presenter) {
        return new AddErrorFunc(presenter);
    }

    @Override
    public Object call(Object throwable) {
        return presenter.handleAddError((Throwable)throwable);
    }
}
