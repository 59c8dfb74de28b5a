package com.meituan.epassport.utils;

import android.util.Log;

/**
 * Logging of the account SDK; only logs while debug (the host's log switch) or DEBUG_MODE is on.
 */
public class LogUtils {

    public static boolean debug;

    public static boolean DEBUG_MODE = false;

    public static void logError(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void log(String tag, String msg) {
        if (DEBUG_MODE || debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (DEBUG_MODE || debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG_MODE || debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable t) {
        if (DEBUG_MODE || debug) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
