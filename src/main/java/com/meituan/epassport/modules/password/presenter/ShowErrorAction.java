/*
 * Error callback of SmsVerifyPresenter.requestVerify, which forwards the Throwable to showError to
 * hide progress and display the error.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

public final class ShowErrorAction implements Action1 {
    private final SmsVerifyPresenter presenter;

    private ShowErrorAction(SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SmsVerifyPresenter presenter) {
        return new ShowErrorAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.showError((Throwable) throwable);
    }
}
