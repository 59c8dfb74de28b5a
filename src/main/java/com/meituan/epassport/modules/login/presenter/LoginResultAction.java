/*
 * Adapts LoginSuccessAction.emitLoginResult to an Observable.OnSubscribe. create captures a login
 * response, and each subscription passes that response and the subscriber to emitLoginResult,
 * which emits the save result without calling onCompleted.
 */
package com.meituan.epassport.modules.login.presenter;

import com.meituan.epassport.network.model.BizApiResponse;

public final class LoginResultAction implements rx.Observable.OnSubscribe {
    private final BizApiResponse response;

    private LoginResultAction(BizApiResponse response) {
        super();
        this.response = response;
    }

    public static rx.Observable.OnSubscribe create(BizApiResponse response) {
        return new LoginResultAction(response);
    }

    @Override
    public void call(Object subscriber) {
        LoginSuccessAction.emitLoginResult(this.response, ((rx.Subscriber)subscriber));
    }
}
