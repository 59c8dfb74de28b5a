package com.sankuai.erp.tuan.monitor;

import android.util.Log;

/**
 * Outcome log of the coupon calls (prepare, consume), keyed by the call's name.
 */
public final class TuanTracker {
    /**
     * tracker is the same object under a second name.
     */
    public static final TuanTracker INSTANCE = new TuanTracker();
    public static final TuanTracker tracker = INSTANCE;
    private static final String TAG = "TuanTracker";

    private TuanTracker() {
    }

    public void reportSuccess(String key) {
        Log.i(TAG, key + " success");
    }

    public void reportFailure(String key, String type) {
        Log.w(TAG, key + " failure " + type);
    }

    /**
     * A null type or message is written as "null"; the cause goes to the log with its stack trace.
     */
    public void reportError(String key, String type, String message, Throwable cause) {
        Log.w(TAG, key + " error " + type + " " + message, cause);
    }

    /**
     * The track methods only forward to the matching report methods.
     */
    public void trackSuccess(String key) {
        reportSuccess(key);
    }

    public void trackFailure(String key, String type) {
        reportFailure(key, type);
    }

    public void trackError(String key, String type, String message, Throwable cause) {
        reportError(key, type, message, cause);
    }
}
