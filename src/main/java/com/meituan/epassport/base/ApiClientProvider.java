package com.meituan.epassport.base;

import rx.Scheduler;

/**
 * Hands the presenters their schedulers (the account API itself is injected by InjectManager).
 */
public class ApiClientProvider {

    private static final ApiClientProvider INSTANCE = new ApiClientProvider();

    public static SchedulerProvider getSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }

    public static ApiClientProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Scheduler requests are made on.
     */
    public Scheduler io() {
        return SchedulerProvider.getInstance().io();
    }

    /**
     * Scheduler results are delivered on.
     */
    public Scheduler ui() {
        return SchedulerProvider.getInstance().ui();
    }
}
