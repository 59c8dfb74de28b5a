/*
 * Wraps an Android CountDownTimer that reports the remaining time through the callback on every
 * tick and, on finish, clears the running flag and then notifies the optional listener. Instances
 * come only from create. The flag is set by start and cleared by cancel or onFinish, so isRunning
 * reports whether a countdown is in progress.
 */
package com.meituan.android.yoda.util;

import android.os.CountDownTimer;

import com.meituan.android.yoda.interfaces.ActionListener;
import com.meituan.android.yoda.interfaces.Callback2;

public class RetryCountDown {

    private boolean running = false;

    private CountDownTimer timer;

    private RetryCountDown(long startTime, long period, final Callback2<String> callback, final ActionListener listener) {
        timer = new CountDownTimer(startTime, period) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59500 ms left shows as 59; unlike
                // listener, callback has no null check and must be non-null.
                callback.onResult(millisUntilFinished/1000 + "s后重试");
            }

            @Override
            public void onFinish() {
                running = false;
                if (listener != null) {
                    listener.onAction();
                }
            }
        };
    }

    public static RetryCountDown create(long startTime, long period, final Callback2<String> callback, final ActionListener listener) {
        return new RetryCountDown(startTime, period, callback, listener);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        running = true;
        timer.start();
    }

    public void cancel() {
        running = false;
        timer.cancel();
    }
}
