package com.sankuai.erp.xpush.util;

import android.util.Log;

/**
 * XPush 日志
 */
public final class XPushLogger {
    private static final String PREFIX = "XPush-";

    private XPushLogger() {
    }

    public static void log(String tag, String msg) {
        // Tags get the prefix, e.g. "XPush-XmdTunnel"; a null message logs as "null".
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
