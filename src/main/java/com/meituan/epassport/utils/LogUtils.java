package com.meituan.epassport.utils;

/**
 * Older logging entry of the account SDK: debug is the host's log switch; messages go through
 * LogUtils2.
 */
public class LogUtils {

    /**
     * Logging is on when either this or LogUtils2.DEBUG_MODE is true.
     */
    public static boolean debug;

    public static void logError(String tag, String msg) {
        // No throwable is passed, so only the message is logged.
        LogUtils2.error(tag, msg, null);
    }
}
