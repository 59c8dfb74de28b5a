package com.meituan.epassport.utils;

import android.util.Log;

/**
 * Logging of the account SDK; only logs while DEBUG_MODE is on (set from the host's debug flag).
 */
public class LogUtils2 {

    /**
     * Either this flag or LogUtils.debug turns logging on.
     */
    public static boolean DEBUG_MODE = false;

    public static void log(String tag, String msg) {
        if (DEBUG_MODE || LogUtils.debug) {
            // String.valueOf logs a null message as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (DEBUG_MODE || LogUtils.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG_MODE || LogUtils.debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (DEBUG_MODE || LogUtils.debug) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
