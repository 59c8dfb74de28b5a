/*
 * Turns imperative emit() calls into an Observable. Subscribing stores the subscriber, and each
 * emit sends onNext(null) only while a subscriber is set and still subscribed.
 */
package com.sankuai.erp.mcashier.business.print.component;

import rx.Observable;
import rx.Subscriber;

public class PrintTrigger implements Observable.OnSubscribe {

    private Subscriber<? super Void> subscriber;

    @Override
    public void call(Object o) {
        // Each new subscription replaces the stored subscriber, so only the latest one receives
        // emit signals.
        setSubscriber((Subscriber<? super Void>) o);
    }

    public void emit() {
        if (subscriber == null) {
            return;
        }
        if (subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onNext(null);
    }

    public void setSubscriber(Subscriber<? super Void> subscriber) {
        this.subscriber = subscriber;
    }
}
