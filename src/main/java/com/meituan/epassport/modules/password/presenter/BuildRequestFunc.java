/*
 * Adapts SmsVerifyPresenter.buildRequest to RxJava's Func2 so that SmsVerifyPresenter.sendRequest
 * can hand it to RequestParamsUtil.combine.
 */
package com.meituan.epassport.modules.password.presenter;

import rx.functions.Func2;

public final class BuildRequestFunc implements Func2 {
    private final SmsVerifyPresenter presenter;

    private BuildRequestFunc(SmsVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    public static Func2 create(SmsVerifyPresenter presenter) {
        return new BuildRequestFunc(presenter);
    }

    @Override
    public Object call(Object budi, Object fp) {
        // Both arguments are cast to String, so a non-String argument throws ClassCastException;
        // the Observable from buildRequest is returned as is.
        return presenter.buildRequest((String) budi, (String) fp);
    }
}
