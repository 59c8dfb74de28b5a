package com.meituan.epassport.base;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Schedulers of the account screens: requests on the io scheduler, results on the main thread.
 */
public class SchedulerProvider {

    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Thread pool for blocking work; subscribers here must not touch views.
     */
    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        // Results that update views must be observed on this scheduler.
        return AndroidSchedulers.mainThread();
    }

    /**
     * These aliases all give one of the two schedulers above.
     */
    public Scheduler mainThread() {
        return ui();
    }

    public Scheduler getMainScheduler() {
        return ui();
    }

    public Scheduler getIoScheduler() {
        return io();
    }

    public Scheduler ioScheduler() {
        return io();
    }

    public Scheduler uiScheduler() {
        return ui();
    }
}
