/*
 * doOnSubscribe hook for requestSmsCode; it turns progress on through showLoading each time the
 * request is subscribed.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action0;

public final class SmsShowLoadingAction implements Action0 {
    private final SmsCodePresenter presenter;

    private SmsShowLoadingAction(SmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(SmsCodePresenter presenter) {
        return new SmsShowLoadingAction(presenter);
    }

    public void call() {
        presenter.showLoading();
    }
}
