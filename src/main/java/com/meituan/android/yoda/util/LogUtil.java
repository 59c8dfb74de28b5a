package com.meituan.android.yoda.util;

/**
 * Same debug log as YodaLog.
 */
public final class LogUtil {
    private LogUtil() {
    }

    /**
     * Prints only while YodaLog debug is on; the tag gets its prefix there.
     */
    public static void log(String tag, String message) {
        YodaLog.log(tag, message);
    }
}
