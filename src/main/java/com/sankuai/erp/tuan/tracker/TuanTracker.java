package com.sankuai.erp.tuan.tracker;

import android.util.Log;

/**
 * Outcome log of the coupon order calls (submit, finish), keyed by the call's name.
 */
public final class TuanTracker {
    public static final TuanTracker INSTANCE = new TuanTracker();
    /**
     * Uses a different tag from the monitor tracker, so the two logs can be filtered apart.
     */
    private static final String TAG = "TuanOrderTracker";

    private TuanTracker() {
    }

    public void succeed(String key) {
        Log.i(TAG, key + " success");
    }

    public void fail(String key, String type) {
        Log.w(TAG, key + " failure " + type);
    }
}
