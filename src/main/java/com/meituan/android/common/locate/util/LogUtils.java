package com.meituan.android.common.locate.util;

import android.util.Log;

/**
 * Debug log of the locate part (tag "Locate").
 */
public final class LogUtils {
    private static final String TAG = "Locate";

    private LogUtils() {
    }

    public static void d(String msg) {
        // Log.d rejects a null message, so null is logged as "".
        Log.d(TAG, msg == null ? "" : msg);
    }

    public static void log(Class<?> where, Throwable t) {
        // The simple class name becomes the message, and the throwable's trace follows it.
        Log.w(TAG, where == null ? "" : where.getSimpleName(), t);
    }
}
