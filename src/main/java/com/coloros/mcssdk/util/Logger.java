package com.coloros.mcssdk.util;

import android.util.Log;

/**
 * Log of the push SDK (tag "mcssdk").
 */
public final class Logger {
    private static final String TAG = "mcssdk";

    private Logger() {
    }

    public static void log(String msg) {
        // A null message is logged as an empty line and never passed to Log.
        Log.d(TAG, msg == null ? "" : msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg == null ? "" : msg);
    }
}
