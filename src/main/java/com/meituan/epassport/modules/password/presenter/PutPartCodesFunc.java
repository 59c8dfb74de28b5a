/*
 * Yoda callback that PartVerifyPresenter.resolveServerError installs. call casts both codes to
 * String and passes them to putCodes, which resends the part request without progress and returns
 * null.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func2;

public final class PutPartCodesFunc implements Func2 {
    private final PartVerifyPresenter presenter;

    private PutPartCodesFunc(PartVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func2 create(PartVerifyPresenter presenter) {
        return new PutPartCodesFunc(presenter);
    }

    @Override
    public Object call(Object budiCode, Object yodaCode) {
        return presenter.putCodes((String) budiCode, (String) yodaCode);
    }
}
