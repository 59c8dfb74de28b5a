/*
 * Four log levels, each carrying the matching android.util.Log priority int. A static map, filled
 * once when the class loads, lets getLogPriority turn a raw int back into a constant.
 */
package com.sankuai.erp.sdk.logger.adapter;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * LogLevel
 */
public enum LogPriority {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private static Map<Integer, LogPriority> LOGPRIORITY_MAP = new HashMap<>();

    static {
        // The enum constants are built before this static block runs, so getPriority already works
        // here.
        LOGPRIORITY_MAP.put(LogPriority.DEBUG.getPriority(), LogPriority.DEBUG);
        LOGPRIORITY_MAP.put(LogPriority.INFO.getPriority(), LogPriority.INFO);
        LOGPRIORITY_MAP.put(LogPriority.WARN.getPriority(), LogPriority.WARN);
        LOGPRIORITY_MAP.put(LogPriority.ERROR.getPriority(), LogPriority.ERROR);
    }

    private int mPriority;

    private LogPriority(int priority) {
        this.mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    public static LogPriority getLogPriority(int priority) {
        LogPriority result = LOGPRIORITY_MAP.get(priority);
        // Any int without an entry, such as Log.VERBOSE, falls back to DEBUG rather than null.
        return result != null ? result : DEBUG;
    }

}
