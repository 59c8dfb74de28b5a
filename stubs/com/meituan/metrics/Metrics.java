// Stand-in for the performance-metrics SDK: keeps the app launch time and named traces in memory; nothing is reported.
package com.meituan.metrics;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Metrics {
    private static final Metrics INSTANCE = new Metrics();
    /** Debug mode of the metrics SDK (more logging). */
    public static boolean debug;

    private volatile Context context;
    private volatile long initTime = -1;
    private volatile long launchDuration = -1;
    private final Map<String, Long> traces = Collections.synchronizedMap(new LinkedHashMap<String, Long>());

    public static Metrics getInstance() {
        return INSTANCE;
    }

    /** Called by MetricsInit at app start: the launch is timed from here. */
    public Metrics init(Application application) {
        context = application;
        initTime = SystemClock.elapsedRealtime();
        return this;
    }

    public Context getContext() {
        return context;
    }

    /** The first screen is up: the launch time is the time since init. */
    public void endLaunch() {
        if (initTime >= 0 && launchDuration < 0) {
            launchDuration = SystemClock.elapsedRealtime() - initTime;
        }
    }

    public long getLaunchDuration() {
        return launchDuration;
    }

    public Trace startTrace(String name) {
        return new Trace(name);
    }

    /** Durations (ms) of the stopped traces, by name. */
    public Map<String, Long> getTraces() {
        return traces;
    }

    public class Trace {
        private final String name;
        private final long start = SystemClock.elapsedRealtime();

        Trace(String name) {
            this.name = name;
        }

        public void stop() {
            traces.put(name, SystemClock.elapsedRealtime() - start);
        }
    }

    /** An exception inside the metrics SDK itself: logged (it is never thrown on). */
    public static void reportException(Throwable t, int level, String tag, boolean upload) {
        android.util.Log.w("Metrics", tag, t);
    }
}
