/*
 * doOnSubscribe action of SmsVerifyPresenter.sendRequest. It passes the stored flag to setLoading:
 * true from sendCode shows progress, and false from a putCodes resend hides it.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action0;

public final class SendRequestAction implements Action0 {
    private final SmsVerifyPresenter presenter;
    private final boolean showProgress;

    private SendRequestAction(SmsVerifyPresenter presenter, boolean showProgress) {
        this.presenter = presenter;
        this.showProgress = showProgress;
    }

    public static Action0 create(SmsVerifyPresenter presenter, boolean showProgress) {
        return new SendRequestAction(presenter, showProgress);
    }

    @Override
    public void call() {
        presenter.setLoading(showProgress);
    }
}
