/*
 * Adapts an RxRequest to an Rx Action0, so that running it as a subscribe hook makes the request
 * notify its provider that the subscription has started.
 */
package com.meituan.epassport.core;

import rx.functions.Action0;

public final class SubscribeAction implements Action0 {

    private final RxRequest request;

    private SubscribeAction(RxRequest request) {
        this.request = request;
    }

    public static Action0 create(RxRequest request) {
        return new SubscribeAction(request);
    }

    @Override
    public void call() {
        request.notifySubscribe();
    }
}
