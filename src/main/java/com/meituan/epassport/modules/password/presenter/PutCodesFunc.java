/*
 * Yoda callback that SmsVerifyPresenter.resolveServerError installs. call casts both codes to
 * String and passes them to putCodes, which resends the code request and returns null.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func2;

public final class PutCodesFunc implements Func2 {
    private final SmsVerifyPresenter presenter;

    private PutCodesFunc(SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func2 create(SmsVerifyPresenter presenter) {
        return new PutCodesFunc(presenter);
    }

    @Override
    public Object call(Object budiCode, Object yodaCode) {
        return presenter.putCodes((String) budiCode, (String) yodaCode);
    }
}
