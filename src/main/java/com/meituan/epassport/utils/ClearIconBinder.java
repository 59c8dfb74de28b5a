package com.meituan.epassport.utils;

import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.SchedulerProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Helpers of the account screens: the clear icon of an input (shown while the input has focus and
 * text, clears it on click), the SMS countdown, and requests that need the device fingerprint and
 * uuid first.
 */
public class ClearIconBinder {

    public interface CountdownCallback {
        void onTick(Integer seconds);

        void onFinish();
    }

    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Shows the icon while the input has focus and holds text.
     */
    public static Subscription bind(final View icon, Observable<CharSequence> textChanges, Observable<Boolean> focusChanges) {
        return Observable.combineLatest(textChanges, focusChanges, new Func2<CharSequence, Boolean, Boolean>() {
            @Override
            public Boolean call(CharSequence text, Boolean focused) {
                return focused != null && focused && text != null && text.length() > 0;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean show) {
                icon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.e("ClearIconBinder", "bind", throwable);
            }
        });
    }

    /**
     * Clears the input when the icon is clicked.
     */
    public static Subscription bind(View icon, final TextView input) {
        return RxView.clicks(icon).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                input.setText("");
            }
        });
    }

    public static Subscription bindVisibility(View icon, Observable<CharSequence> textChanges, Observable<Boolean> focusChanges) {
        return bind(icon, textChanges, focusChanges);
    }

    public static Subscription bindClearIconVisibility(View icon, Observable<CharSequence> textChanges, Observable<Boolean> focusChanges) {
        return bind(icon, textChanges, focusChanges);
    }

    public static Subscription bindClear(View icon, TextView input) {
        return bind(icon, input);
    }

    public static Subscription bindClearAction(View icon, TextView input) {
        return bind(icon, input);
    }

    public static Subscription bindClick(View icon, TextView input) {
        return bind(icon, input);
    }

    /**
     * Builds the request from (fingerprint, uuid).
     */
    public static <R> Observable<R> withToken(Func2<String, String, Observable<R>> request) {
        return ObservableUtils.emitValue(request);
    }

    public static <R> Observable<R> withExtraParams(Func2<String, String, Observable<R>> request) {
        return ObservableUtils.emitValue(request);
    }

    public static <R> Observable<R> createRequest(Func2<String, String, Observable<R>> request) {
        return ObservableUtils.emitValue(request);
    }

    public static <R> Observable<R> combine(Func2<String, String, Observable<R>> request) {
        return ObservableUtils.emitValue(request);
    }

    public static <R> Observable<R> combineLatest(Func2<String, String, Observable<R>> request) {
        return ObservableUtils.emitValue(request);
    }

    public static <R> Observable<R> wrap(Func2<String, String, Observable<R>> request) {
        return ObservableUtils.emitValue(request);
    }

    /**
     * Counts 60..0 once a second on the main thread, then calls onFinish.
     */
    public static Subscription startCountdown(SchedulerProvider schedulers, final CountdownCallback callback) {
        return Observable.interval(0, 1, TimeUnit.SECONDS, schedulers.io())
                .take(COUNTDOWN_SECONDS + 1)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return COUNTDOWN_SECONDS - tick.intValue();
                    }
                })
                .observeOn(schedulers.ui())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        callback.onFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFinish();
                    }

                    @Override
                    public void onNext(Integer seconds) {
                        callback.onTick(seconds);
                    }
                });
    }
}
