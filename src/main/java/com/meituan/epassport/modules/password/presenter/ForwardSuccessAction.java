package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

/**
 * Success callback that casts the emitted item to BizApiResponse and passes it to
 * AccountsPresenter.handleAccountsResponse for the accounts request.
 */
public final class ForwardSuccessAction implements Action1 {
    private final AccountsPresenter presenter;

    private ForwardSuccessAction(AccountsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AccountsPresenter presenter) {
        return new ForwardSuccessAction(presenter);
    }

    @Override
    public void call(Object accountsInfoBizApiResponse) {
        presenter.handleAccountsResponse((BizApiResponse) accountsInfoBizApiResponse);
    }
}
