/*
 * doOnSubscribe action of SmsVerifyPresenter.requestVerify, which always shows the progress
 * indicator through showLoading.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action0;

public final class ShowLoadingAction implements Action0 {
    private final SmsVerifyPresenter presenter;

    private ShowLoadingAction(SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(SmsVerifyPresenter presenter) {
        return new ShowLoadingAction(presenter);
    }

    @Override
    public void call() {
        presenter.showLoading();
    }
}
