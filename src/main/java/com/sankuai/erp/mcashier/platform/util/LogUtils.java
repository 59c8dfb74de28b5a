package com.sankuai.erp.mcashier.platform.util;

import android.util.Log;

/**
 * Debug and error logging of the push and payment code (through ELog's printers).
 */
public final class LogUtils {
    private static final String TAG = "mcashier";

    private LogUtils() {
    }

    public static void log(String message) {
        // Uses the fixed "mcashier" tag; the d overloads take the caller's tag instead.
        ELog.debugWithTag(TAG, message);
    }

    public static void d(String tag, String message) {
        ELog.debugWithTag(tag, message);
    }

    public static void d(String tag, String message, Throwable t) {
        ELog.debugWithTrace(tag, message, t);
    }

    public static void error(Throwable t) {
        ELog.errorOf(t);
    }

    public static void logException(Throwable t) {
        // The exception is written twice: to ELog and to the platform log as a warning, under the
        // same tag.
        ELog.errorWithMessage(TAG, t);
        Log.w(TAG, t);
    }
}
