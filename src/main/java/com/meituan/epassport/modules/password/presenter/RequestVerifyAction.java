package com.meituan.epassport.modules.password.presenter;

import rx.functions.Action0;

/**
 * Action run when a request starts. It tells AccInfoPresenter through onRequestStart so it can
 * show that a request is under way.
 */
public final class RequestVerifyAction implements Action0 {
    private final AccInfoPresenter presenter;

    private RequestVerifyAction(AccInfoPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action0 create(AccInfoPresenter presenter) {
        return new RequestVerifyAction(presenter);
    }

    @Override
    public void call() {
        presenter.showLoading();
    }
}
