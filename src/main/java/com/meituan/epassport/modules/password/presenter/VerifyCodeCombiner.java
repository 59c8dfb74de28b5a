/*
 * Func2 set as the verification callback in recoverMaskPhoneError; it casts both codes to String
 * and calls storeVerifyCodes, which stores them in params and reruns verifyCode.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func2;

public final class VerifyCodeCombiner implements Func2 {
    private final PhoneInfoPresenter presenter;

    private VerifyCodeCombiner(PhoneInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func2 create(PhoneInfoPresenter presenter) {
        return new VerifyCodeCombiner(presenter);
    }

    public Object call(Object requestCode, Object responseCode) {
        return presenter.storeVerifyCodes((String) requestCode, (String) responseCode);
    }
}
