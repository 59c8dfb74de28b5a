/*
 * Adapts createAddRequest to a two-argument RxJava function. It casts both raw arguments to
 * String, keeps their order and returns the presenter's loginV3 Observable.
 */
package com.meituan.epassport.modules.addAccount;

public final class CreateRequestFunc implements rx.functions.Func2 {
    private final AddAccountPresenter presenter;
    private CreateRequestFunc(AddAccountPresenter presenter) {
        this.presenter = presenter;
    }
    public static rx.functions.Func2 create(AddAccountPresenter presenter) {
        return new CreateRequestFunc(presenter);
    }

    @Override
    public Object call(Object extraParamOne, Object extraParamTwo) {
        return presenter.createAddRequest((String)extraParamOne, (String)extraParamTwo);
    }
}
