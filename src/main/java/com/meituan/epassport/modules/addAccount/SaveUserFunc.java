/*
 * Adapts saveUser as the predicate of the presenter's filter step. The response is cast to
 * BizApiResponse and kept only when the user was saved.
 */
package com.meituan.epassport.modules.addAccount;

import com.meituan.epassport.network.model.BizApiResponse;

public final class SaveUserFunc implements rx.functions.Func1 {
    private final AddAccountPresenter presenter;
    private SaveUserFunc(AddAccountPresenter presenter) {
        this.presenter = presenter;
    }
    public static rx.functions.Func1 create(AddAccountPresenter presenter) {
        return new SaveUserFunc(presenter);
    }

    @Override
    public Object call(Object response) {
        return presenter.saveUser((BizApiResponse)response);
    }
}
