/*
 * Lazily creates one process-wide holder and, on the first getExecutor call, one scheduled thread
 * pool with five core threads. Both getters are synchronized, so concurrent first calls still
 * build a single instance and a single pool.
 */
package com.sankuai.erp.sdk.smartthreadpoll;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shared Scheduled Executor
 */
public class SharedScheduledExecutor {
    private static SharedScheduledExecutor sInstance;

    private ScheduledExecutorService mExecutor;

    private SharedScheduledExecutor() {

    }

    protected static synchronized SharedScheduledExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new SharedScheduledExecutor();
        }
        return sInstance;
    }

    protected synchronized ScheduledExecutorService getExecutor() {
        if (mExecutor == null) {
            mExecutor = Executors.newScheduledThreadPool(5);
        }
        return this.mExecutor;
    }
}
