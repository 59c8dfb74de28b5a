/*
 * Process-wide singleton that runs committed Runnables one at a time, in submission order, on one
 * background thread created with the class; commit is synchronized, so concurrent submitters are
 * serialized.
 */
package com.meituan.android.common.statistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatisticsHandler {

    private static final StatisticsHandler INSTANCE = new StatisticsHandler();
    private final ExecutorService mThreadExecutor = Executors.newSingleThreadExecutor();

    private StatisticsHandler() {
    }

    public static StatisticsHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void commit(Runnable runnable) {
        if (mThreadExecutor != null) {
            mThreadExecutor.execute(runnable);
        }
    }
}
