/*
 * Success callback of requestResend: it casts the item to BizApiResponse for onResendResponse,
 * which calls showSuccess only when the PhoneResult has result 1.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

public final class PhoneInfoSuccessAction implements Action1 {
    private final PhoneInfoPresenter presenter;

    private PhoneInfoSuccessAction(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PhoneInfoPresenter presenter) {
        return new PhoneInfoSuccessAction(presenter);
    }

    public void call(Object response) {
        presenter.onResendResponse((BizApiResponse) response);
    }
}
