package com.sankuai.erp.mcashier.platform.delegate;

import android.content.Context;
import android.content.res.Configuration;

/**
 * One module's share of the application start. SafeApplication creates every delegate it is
 * told about (its own required classes and, transitively, each delegate's dependencies), runs
 * dependencies first and, among delegates that are ready, the lower priority first, then calls
 * onApplicationCreate on each in that order. Configuration changes and termination are forwarded
 * in the same order.
 */
public abstract class AppDelegate {
    /**
     * Null until attach, so getContext returns null if called earlier.
     */
    private Context context;

    /** Called by SafeApplication before any hook; the context is the Application itself. */
    public final void attach(Context context) {
        // Final so a subclass cannot skip storing the context.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The module's start work; runs in every process, after its dependencies' start work. */
    public void onApplicationCreate() {
    }

    public void onTerminate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Lower values start earlier among delegates whose dependencies have already started. */
    public int getPriority() {
        // Default 0; negative values run ahead of delegates that keep the default.
        return 0;
    }

    /** Delegates that must start before this one; null entries (absent modules) are skipped. */
    public Class[] getDependencies() {
        // A new empty array on each call, meaning no dependencies.
        return new Class[0];
    }
}
