/*
 * Sends tagged messages to android.util.Log while flag is true, and passes throwables to an
 * optional reporter installed through setReporter.
 */
package com.meituan.android.common.utils;

import android.util.Log;


public class MTGuardLog {

    private static IMTGuardReporter reporter = null;
    /**
     * Starts true and is never reassigned in this class, so every level is logged.
     */
    private static boolean flag = true;

    public static void warning(String TAG, String msg) {
        if (flag) {
            Log.w(TAG, msg);
        }
    }

    public static void info(String TAG, String msg) {
        if (flag) {
            Log.i(TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (flag) {
            Log.e(TAG, msg);
        }
    }

    public static void debug(String TAG, String msg) {
        if (flag) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Does nothing until setReporter has supplied a reporter. Anything the reporter throws is
     * printed and swallowed, so reporting never propagates into the caller.
     */
    public static void report(Throwable t) {
        if (null != reporter) {
            try {
                reporter.report(t);
            } catch (Throwable t1) {
                t1.printStackTrace();
            }
        }
    }

    /**
     * Passing null switches reporting off again.
     */
    public static void setReporter(IMTGuardReporter r) {
        MTGuardLog.reporter = r;
    }
}
