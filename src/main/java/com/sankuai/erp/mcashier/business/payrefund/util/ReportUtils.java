package com.sankuai.erp.mcashier.business.payrefund.util;

import android.util.Log;

/**
 * Event log of the stored pay results (database writes and deletes).
 */
public final class ReportUtils {
    private static final String TAG = "PayResultReport";

    private ReportUtils() {
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(String event, String message, String tradeNo, Throwable throwable) {
        // Warning level. tradeNo is appended so a log line can be matched to one pay result.
        Log.w(TAG, event + " " + message + " tradeNo=" + tradeNo, throwable);
    }
}
