/*
 * Writes log lines to Android logcat at one of five levels, splitting long messages first. Each of
 * the package-private i, d, e, w and v methods picks a level and calls printMsg, which calls
 * sendToLogcat once for each piece.
 */
package com.meituan.android.common.utils.mtguard.MTGLog;

import android.util.Log;

public class WTLog {

    enum LogLevel {
        info,
        debug,
        error,
        verbose,
        warning
    }


    private static void sendToLogcat(String TAG, String INFO, LogLevel level) {
        if (level == LogLevel.debug) {
            Log.d(TAG, INFO);
        } else if (level == LogLevel.info) {
            Log.i(TAG, INFO);
        } else if (level == LogLevel.error) {
            Log.e(TAG, INFO);
        } else if (level == LogLevel.verbose) {
            Log.v(TAG, INFO);
        } else if (level == LogLevel.warning) {
            Log.w(TAG, INFO);
        } else {
            Log.i(TAG, INFO);
        }
    }

    /**
     * A message longer than 4000 chars goes out as consecutive 4000-char slices plus a shorter
     * tail, all with the same tag and level. For 9000 chars that is [0,4000), [4000,8000) and
     * [8000,9000), three logcat calls. Exactly 4000 chars is sent whole. msg must be non-null,
     * since its length is read first.
     */
    private static void printMsg(String TAG, String msg, LogLevel level) {
        int p = 4000;
        int temp = 0;
        long length = msg.length();
        if (length > p) {
            while (temp < msg.length()) {
                int tempPos = temp + p;
                if (tempPos < msg.length()) {
                    sendToLogcat(TAG, msg.substring(temp, tempPos), level);
                } else {
                    sendToLogcat(TAG, msg.substring(temp, msg.length()), level);
                }
                temp += p;
            }
        } else {
            sendToLogcat(TAG, msg, level);
        }
    }

    static void i(String US_TAG, String INFO) {
        printMsg(US_TAG, INFO, LogLevel.info);
    }

    static void d(String US_TAG, String INFO) {
        printMsg(US_TAG, INFO, LogLevel.debug);
    }

    static void e(String US_TAG, String INFO) {
        printMsg(US_TAG, INFO, LogLevel.error);
    }

    static void w(String US_TAG, String INFO) {
        printMsg(US_TAG, INFO, LogLevel.warning);
    }

    static void v(String US_TAG, String INFO) {
        printMsg(US_TAG, INFO, LogLevel.verbose);
    }
}
