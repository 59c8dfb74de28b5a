/*
 * Runs a subclass's runTask and reports any Throwable it throws through Metrics, so the exception
 * never leaves run.
 */
package com.meituan.metrics.util.thread;

import com.meituan.metrics.Metrics;

/**
 * 捕获异常的Runnable
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            runTask();
        } catch (Throwable throwable) {
            Metrics.reportException(throwable, 1, "safeRun", false);
        }
    }

    public abstract void runTask();
}
