/*
 * Success callback of SmsVerifyPresenter.sendRequest, the sendSmsCodeV2 call. It casts the item to
 * BizApiResponse for handleVerifyResponse, which moves the view to the next step when the result
 * is 1.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

public final class HandleVerifyAction implements Action1 {
    private final SmsVerifyPresenter presenter;

    private HandleVerifyAction(SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SmsVerifyPresenter presenter) {
        return new HandleVerifyAction(presenter);
    }

    @Override
    public void call(Object bizApiResponse) {
        presenter.handleVerifyResponse((BizApiResponse) bizApiResponse);
    }
}
