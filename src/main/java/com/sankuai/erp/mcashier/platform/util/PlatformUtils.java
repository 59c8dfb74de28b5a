package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * The application context and running work on a scheduler (see ResourceUtils).
 */
public final class PlatformUtils {
    private PlatformUtils() {
    }

    public static Context getContext() {
        return ResourceUtils.getContext();
    }

    public static void runOn(Scheduler scheduler, Action0 action) {
        ResourceUtils.runOnScheduler(scheduler, action);
    }
}
