/*
 * Func2 set as the verification callback in recoverVerifyError; it casts both arguments to String
 * and calls storeResendCodes, which stores them in params and reruns fetchMaskPhone.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func2;

public final class SendCodeCombiner implements Func2 {
    private final PhoneInfoPresenter presenter;

    private SendCodeCombiner(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func2 create(PhoneInfoPresenter presenter) {
        return new SendCodeCombiner(presenter);
    }

    public Object call(Object requestCode, Object responseCode) {
        return presenter.storeResendCodes((String) requestCode, (String) responseCode);
    }
}
