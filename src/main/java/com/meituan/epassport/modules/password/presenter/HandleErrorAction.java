/*
 * Error callback of SmsVerifyPresenter.sendRequest, the send-code request, which forwards the
 * Throwable to handleError so the progress indicator is hidden and the error is shown.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

public final class HandleErrorAction implements Action1 {
    private final SmsVerifyPresenter presenter;

    private HandleErrorAction(SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SmsVerifyPresenter presenter) {
        return new HandleErrorAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.handleError((Throwable) throwable);
    }
}
