/*
 * Success callback for fetchMaskPhone: it casts each item to BizApiResponse and passes it to
 * onMaskPhoneResponse, which hides progress and shows the mask only when data is present.
 */
package com.meituan.epassport.modules.password.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

import rx.functions.Action1;

public final class PhoneInfoResponseAction implements Action1 {
    private final PhoneInfoPresenter presenter;

    private PhoneInfoResponseAction(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(PhoneInfoPresenter presenter) {
        return new PhoneInfoResponseAction(presenter);
    }

    public void call(Object response) {
        presenter.onMaskPhoneResponse((BizApiResponse) response);
    }
}
