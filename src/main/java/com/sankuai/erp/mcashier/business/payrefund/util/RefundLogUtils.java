package com.sankuai.erp.mcashier.business.payrefund.util;

import android.util.Log;

/**
 * Event log of the stored refund results (database writes and deletes).
 */
public final class RefundLogUtils {
    private static final String TAG = "RefundResultLog";

    private RefundLogUtils() {
    }

    public static void log(String event) {
        Log.i(TAG, event);
    }

    public static void log(String event, String message, String tradeNo, Throwable throwable) {
        // Warning level. tradeNo is appended so a log line can be matched to one refund.
        Log.w(TAG, event + " " + message + " tradeNo=" + tradeNo, throwable);
    }
}
