/*
 * doOnSubscribe hook for verifyCode that passes its stored flag to setLoadingState.
 * requestVerifyCode supplies true, and the retry through storeVerifyCodes supplies false, which
 * hides progress.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action0;

public final class PhoneResultProgressAction implements Action0 {
    private final PhoneInfoPresenter presenter;
    private final boolean show;

    private PhoneResultProgressAction(PhoneInfoPresenter presenter, boolean show) {
        this.presenter = presenter;
        this.show = show;
    }

    public static Action0 create(PhoneInfoPresenter presenter, boolean show) {
        return new PhoneResultProgressAction(presenter, show);
    }

    public void call() {
        presenter.setLoadingState(show);
    }
}
