package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

/**
 * Error callback that forwards any failure of the accounts request to
 * AccInfoPresenter.handleAccountsError, casting it to Throwable first.
 */
public final class ForwardErrorAction implements Action1 {
    private final AccInfoPresenter presenter;

    private ForwardErrorAction(AccInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AccInfoPresenter presenter) {
        return new ForwardErrorAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.onAccountsError((Throwable) throwable);
    }
}
