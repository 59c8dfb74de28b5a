/*
 * Error callback of PartVerifyPresenter.sendRequest, which forwards the Throwable to showError to
 * hide progress and display the error.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

public final class ShowPartErrorAction implements Action1 {
    private final PartVerifyPresenter presenter;

    private ShowPartErrorAction(PartVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PartVerifyPresenter presenter) {
        return new ShowPartErrorAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.showError((Throwable) throwable);
    }
}
