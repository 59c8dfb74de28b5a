package com.meituan.android.yoda.util;

import android.util.Log;

/**
 * Debug log of the verification screens; silent unless debug is switched on.
 */
public final class YodaLog {

    /**
     * Volatile, so switching debug on one thread is seen by logging calls on others.
     */
    private static volatile boolean debug = false;

    private YodaLog() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String tag, String message) {
        if (debug) {
            // A null message is printed as "null".
            Log.d("Yoda-" + tag, String.valueOf(message));
        }
    }
}
