// Stand-in for the metrics SDK's clock: the wall-clock time in milliseconds.
package com.meituan.metrics.util;

public class TimeUtil {
    public static long now() {
        return System.currentTimeMillis();
    }
}
