package com.sankuai.erp.mcashier.platform.util;

/**
 * The current time in milliseconds.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long currentTimeMillis() {
        return DateUtils.currentTime();
    }
}
