package com.meituan.epassport.utils;

import com.meituan.epassport.base.SchedulerProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * One shared 60-second countdown after an SMS code was sent: ticks 60..0, then reports the end.
 */
public class SmsCountDownTimer {

    public interface SmsCountDownListener {
        /**
         * The countdown is over: a new code may be asked for.
         */
        void onSmsSent();

        void onCountDown(Integer time);
    }

    private static final int SECONDS = 60;
    /**
     * One instance for the whole app. Starting a countdown from any screen stops the one already
     * running.
     */
    private static final SmsCountDownTimer INSTANCE = new SmsCountDownTimer();

    private Subscription subscription;

    public static SmsCountDownTimer getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is held until the countdown ends or is cancelled. Cancel when the screen goes
     * away.
     */
    public synchronized void start(SchedulerProvider schedulers, final SmsCountDownListener listener) {
        // Only one countdown runs at a time. A replaced countdown never calls its listener's
        // onSmsSent.
        cancel();
        // The zero initial delay makes the first tick immediate. take(61) yields ticks 0..60,
        // shown as 60..0, over 60 seconds.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS, schedulers.io())
                .take(SECONDS + 1)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        // Tick 0 gives 60 and tick 60 gives 0.
                        return SECONDS - tick.intValue();
                    }
                })
                .observeOn(schedulers.ui())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Runs after the tick showing 0.
                        listener.onSmsSent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error also ends the countdown, so sending is offered again.
                        listener.onSmsSent();
                    }

                    @Override
                    public void onNext(Integer time) {
                        listener.onCountDown(time);
                    }
                });
    }

    /**
     * Cancelling does not call onSmsSent.
     */
    public synchronized void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
