package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action1;

/**
 * Error callback that forwards any failure of the accounts request to
 * AccountsPresenter.handleAccountsError, casting it to Throwable first.
 */
public final class ForwardErrorAction implements Action1 {
    private final AccountsPresenter presenter;

    private ForwardErrorAction(AccountsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AccountsPresenter presenter) {
        return new ForwardErrorAction(presenter);
    }

    @Override
    public void call(Object throwable) {
        presenter.handleAccountsError((Throwable) throwable);
    }
}
