/*
 * doOnSubscribe action of PartVerifyPresenter.sendRequest. It passes the stored flag to
 * setLoading: true from sendPartCode shows progress, and false from a putCodes resend hides it.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action0;

public final class SendPartRequestAction implements Action0 {
    private final PartVerifyPresenter presenter;
    private final boolean showProgress;

    private SendPartRequestAction(PartVerifyPresenter presenter, boolean showProgress) {
        this.presenter = presenter;
        this.showProgress = showProgress;
    }

    public static Action0 create(PartVerifyPresenter presenter, boolean showProgress) {
        return new SendPartRequestAction(presenter, showProgress);
    }

    @Override
    public void call() {
        presenter.setLoading(showProgress);
    }
}
