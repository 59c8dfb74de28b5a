/*
 * Runs a request described by an ObservableProvider: the provider's observable is subscribed on
 * the io scheduler and its events are delivered on the Android main thread. Each event is
 * forwarded to the matching provider callback: items to onNext, the end of the stream to
 * onCompleted, and errors to onFailed. The provider's onSubscribe is reached through
 * SubscribeAction, which calls notifySubscribe when the chain is subscribed.
 */
package com.meituan.epassport.core;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 请求的执行类
 */

public class RxRequest<T> {

    /**
     * Supplies both the observable to run and the callbacks that receive its events.
     */
    public interface ObservableProvider<U> {

        Observable<U> getObservable();

        void onNext(U u);

        void onCompleted();

        void onFailed(Throwable e);

        void onSubscribe();

    }

    private ObservableProvider<T> source;

    private RxRequest(ObservableProvider<T> source) {
        this.source = source;
    }

    public static <V> RxRequest<V> create(ObservableProvider<V> source) {
        return new RxRequest<>(source);
    }

    public Subscription subscribe() {
        // With no provider nothing is started and null is returned instead of a Subscription, so
        // callers must check the result before unsubscribing.
        if (source == null) {
            return null;
        }
        return source.getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(SubscribeAction.create(this))
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                        source.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        source.onFailed(e);
                    }

                    @Override
                    public void onNext(T t) {
                        source.onNext(t);
                    }
                });
    }

    /**
     * Called only from SubscribeAction, which runs as the chain's doOnSubscribe hook.
     */
    final void notifySubscribe() {
        source.onSubscribe();
    }


}
