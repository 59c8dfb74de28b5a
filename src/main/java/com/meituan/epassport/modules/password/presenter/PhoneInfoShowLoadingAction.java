/*
 * doOnSubscribe hook for requestResend; it calls showLoading each time that request is subscribed,
 * and has no flag to suppress it.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action0;

public final class PhoneInfoShowLoadingAction implements Action0 {
    private final PhoneInfoPresenter presenter;

    private PhoneInfoShowLoadingAction(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(PhoneInfoPresenter presenter) {
        return new PhoneInfoShowLoadingAction(presenter);
    }

    public void call() {
        presenter.showLoading();
    }
}
