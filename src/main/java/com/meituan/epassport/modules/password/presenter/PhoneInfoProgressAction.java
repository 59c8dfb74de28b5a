/*
 * Action0 that fetchMaskPhone places in doOnSubscribe; it forwards its fixed show flag to
 * setLoading, which shows progress (true) on the first request and hides it (false) on a
 * verification retry.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action0;

public final class PhoneInfoProgressAction implements Action0 {
    private final PhoneInfoPresenter presenter;
    private final boolean show;

    private PhoneInfoProgressAction(PhoneInfoPresenter presenter, boolean show) {
        this.presenter = presenter;
        this.show = show;
    }

    public static Action0 create(PhoneInfoPresenter presenter, boolean show) {
        return new PhoneInfoProgressAction(presenter, show);
    }

    public void call() {
        presenter.setLoading(show);
    }
}
