package com.sankuai.erp.mcashier.business.payrefund.monitor;

import android.util.Log;

/**
 * Outcome log of pay/refund server calls, keyed by the call's name.
 */
public final class PayRefundTracker {
    private static final String TAG = "PayRefundTracker";

    private PayRefundTracker() {
    }

    public static void trackSuccess(String key) {
        Log.i(TAG, key + " success");
    }

    /**
     * The server answered with a business error code.
     */
    public static void trackError(String key, int code, String msg, Throwable throwable) {
        // Warning level. A null throwable logs only the text.
        Log.w(TAG, key + " error " + code + " " + msg, throwable);
    }

    /**
     * The call failed outright.
     */
    public static void trackFailure(String key, int code, String msg, Throwable throwable) {
        // Error level, so outright failures stand apart from business errors in the log.
        Log.e(TAG, key + " failure " + code + " " + msg, throwable);
    }
}
