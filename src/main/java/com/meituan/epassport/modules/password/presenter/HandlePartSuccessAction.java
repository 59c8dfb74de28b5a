/*
 * Success callback of PartVerifyPresenter.sendRequest. It casts the item to a raw BizApiResponse
 * and hands it to handleSendResponse, which reports completion only when the PhoneResult result is
 * 1.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

public final class HandlePartSuccessAction implements Action1 {
    private final PartVerifyPresenter presenter;

    private HandlePartSuccessAction(PartVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PartVerifyPresenter presenter) {
        return new HandlePartSuccessAction(presenter);
    }

    @Override
    public void call(Object phoneResultBizApiResponse) {
        presenter.handleSendResponse((BizApiResponse) phoneResultBizApiResponse);
    }
}
