/*
 * Runs a task at a fixed rate on the shared five-thread scheduled pool and returns its
 * ScheduledFuture, which is the caller's handle for cancelling it.
 */
package com.sankuai.erp.sdk.smartthreadpoll;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Smart Scheduler Utils.
 *
 */
public class SmartScheduler {

    public static ScheduledFuture schedule(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        ScheduledExecutorService scheduledExecutorService = SharedScheduledExecutor.getInstance().getExecutor();
        return scheduledExecutorService.scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }
}
