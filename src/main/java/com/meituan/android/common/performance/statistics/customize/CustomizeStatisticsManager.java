/*
 * Singleton front for one CustomizeStatistics. post forwards directly and does not check mInit, so
 * isInit only reports whether init has run. release clears the flag and the static reference, and
 * the next getInstance creates a new manager with a new, uninitialized CustomizeStatistics.
 */
package com.meituan.android.common.performance.statistics.customize;

import java.util.Map;

public class CustomizeStatisticsManager {
    private static volatile CustomizeStatisticsManager mInstance;
    private boolean mInit;
    /**
     * Created together with the manager, so each manager instance has its own statistics object.
     */
    private CustomizeStatistics mStatistics = new CustomizeStatistics();

    public static CustomizeStatisticsManager getInstance() {
        if (mInstance == null) {
            synchronized (CustomizeStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new CustomizeStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    public static void release() {
        CustomizeStatisticsManager manager = mInstance;
        if (manager != null) {
            manager.mInit = false;
        }
        mInstance = null;
    }

    public void init() {
        mStatistics.init();
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }


    public void post(String type, Map<String, Object> metrics, Map<String, Object> tags) {
        mStatistics.post(type, metrics, tags);
    }

}
