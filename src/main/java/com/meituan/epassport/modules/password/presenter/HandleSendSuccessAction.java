/*
 * Success callback of SmsVerifyPresenter.requestVerify, the verifySmsCode call. It casts the item
 * to BizApiResponse for handleSendResponse, which calls showResultError when the PhoneResult
 * result is 1.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

public final class HandleSendSuccessAction implements Action1 {
    private final SmsVerifyPresenter presenter;

    private HandleSendSuccessAction(SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SmsVerifyPresenter presenter) {
        return new HandleSendSuccessAction(presenter);
    }

    @Override
    public void call(Object phoneResultBizApiResponse) {
        presenter.handleSendResponse((BizApiResponse) phoneResultBizApiResponse);
    }
}
