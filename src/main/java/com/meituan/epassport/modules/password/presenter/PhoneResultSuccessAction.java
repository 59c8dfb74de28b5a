/*
 * Success callback for verifyCode: it casts each item to BizApiResponse and calls
 * onVerifyResponse, which opens the SMS input only for a PhoneResult with result 1.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

public final class PhoneResultSuccessAction implements Action1 {
    private final PhoneInfoPresenter presenter;

    private PhoneResultSuccessAction(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PhoneInfoPresenter presenter) {
        return new PhoneResultSuccessAction(presenter);
    }

    public void call(Object response) {
        presenter.onVerifyResponse((BizApiResponse) response);
    }
}
