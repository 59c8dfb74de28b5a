/*
 * Success callback for requestSmsCode: it casts each item to BizApiResponse and passes it to
 * onSmsResponse, which signals onCodeSent only for result 1.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

public final class SmsSuccessAction implements Action1 {
    private final SmsCodePresenter presenter;

    private SmsSuccessAction(SmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(SmsCodePresenter presenter) {
        return new SmsSuccessAction(presenter);
    }

    public void call(Object response) {
        presenter.onSmsResponse((BizApiResponse) response);
    }
}
