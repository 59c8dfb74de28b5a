package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

/**
 * Success callback that casts the emitted item to BizApiResponse and passes it to
 * AccInfoPresenter.handleAccountsResponse for the accounts request.
 */
public final class ForwardSuccessAction implements Action1 {
    private final AccInfoPresenter presenter;

    private ForwardSuccessAction(AccInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(AccInfoPresenter presenter) {
        return new ForwardSuccessAction(presenter);
    }

    @Override
    public void call(Object accountsInfoBizApiResponse) {
        presenter.onAccountsResponse((BizApiResponse) accountsInfoBizApiResponse);
    }
}
