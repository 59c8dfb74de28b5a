package com.meituan.android.common.statistics;

import android.content.Context;

import com.meituan.android.common.statistics.Interface.AbsEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the statistics state: the environment, the switched-off pages and the events written,
 * in the order they were written (the stand-in for the statistics service).
 */
public class StatisticsDelegate {
    private static final StatisticsDelegate INSTANCE = new StatisticsDelegate();

    private Context context;
    private AbsEnvironment environment;
    private final Map<String, String> environmentValues = new HashMap<>();
    /**
     * Synchronized sets, because the disable calls and the checks may come from different threads.
     */
    private final Set<String> noPageIdentify = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> noAutoPV = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> noAutoPD = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Guarded by locking on the list itself. Readers get copies.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();
    private volatile String currentPage;

    private StatisticsDelegate() {
    }

    public static StatisticsDelegate getInstance() {
        return INSTANCE;
    }

    /**
     * Set through Statistics.initStatistics.
     */
    synchronized void init(Context context, AbsEnvironment environment) {
        this.context = context;
        this.environment = environment;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A null value is stored too, and it then overrides the environment's own field in
     * getEnvironment.
     */
    public synchronized void updateEnvironment(String key, String value) {
        environmentValues.put(key, value);
    }

    /** The environment fields every event carries: the values set later win over the environment's own. */
    public synchronized Map<String, String> getEnvironment() {
        // A new map on each call, so callers may change it without touching the stored values.
        Map<String, String> env = new HashMap<>();
        // Held in a final local so the anonymous readers below can use it.
        final AbsEnvironment e = environment;
        if (e != null) {
            // Each field is read on its own: one that fails is left out, the others still go.
            read(env, "lch", new java.util.concurrent.Callable<String>() { public String call() { return e.getLch(); } });
            read(env, "ch", new java.util.concurrent.Callable<String>() { public String call() { return e.getCh(); } });
            read(env, "app", new java.util.concurrent.Callable<String>() { public String call() { return e.getAPP(); } });
            read(env, "lat", new java.util.concurrent.Callable<String>() { public String call() { return e.getLat(); } });
            read(env, "lng", new java.util.concurrent.Callable<String>() { public String call() { return e.getLng(); } });
            read(env, "mno", new java.util.concurrent.Callable<String>() { public String call() { return e.getMno(); } });
            read(env, "ct", new java.util.concurrent.Callable<String>() { public String call() { return e.getCityId(); } });
            read(env, "subcid", new java.util.concurrent.Callable<String>() { public String call() { return e.getSubcid(); } });
            read(env, "uid", new java.util.concurrent.Callable<String>() { public String call() { return e.getUid(); } });
            read(env, "logintype", new java.util.concurrent.Callable<String>() { public String call() { return e.getLoginType(); } });
            read(env, "locate_city_id", new java.util.concurrent.Callable<String>() { public String call() { return e.getLocateCityId(); } });
        }
        // Example: if the environment gives uid "1" and updateEnvironment("uid", "2") was called,
        // the map holds uid "2".
        env.putAll(environmentValues);
        return env;
    }

    private static void read(Map<String, String> env, String key, java.util.concurrent.Callable<String> field) {
        try {
            // A field that returns null is still put, as a null value.
            env.put(key, field.call());
        } catch (Exception ex) {
            // the field is left out
        }
    }

    void disablePageIdentify(String key) {
        // Null keys are ignored.
        if (key != null) noPageIdentify.add(key);
    }

    void disableAutoPV(String key) {
        if (key != null) noAutoPV.add(key);
    }

    void disableAutoPD(String key) {
        if (key != null) noAutoPD.add(key);
    }

    public boolean isPageIdentifyEnabled(String key) {
        // contains(null) is false, so a null key always counts as enabled.
        return !noPageIdentify.contains(key);
    }

    public boolean isAutoPVEnabled(String key) {
        return !noAutoPV.contains(key);
    }

    public boolean isAutoPDEnabled(String key) {
        return !noAutoPD.contains(key);
    }

    void setCurrentPage(String key) {
        // Volatile, so a page set on one thread is seen by readers on others.
        currentPage = key;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /** Writes one event (nm = PV, PD, MC, MV...) with the environment it happened in. */
    public void record(Map<String, Object> event) {
        // Copied so the caller's map is left unchanged. A null event throws here. "env" and "stm"
        // overwrite any keys of the same name.
        Map<String, Object> e = new HashMap<>(event);
        // The environment is read before the events lock is taken, so the two locks are never held
        // together.
        e.put("env", getEnvironment());
        e.put("stm", System.currentTimeMillis());
        synchronized (events) {
            events.add(e);
        }
    }

    /** The events written so far, oldest first. */
    public List<Map<String, Object>> getEvents() {
        synchronized (events) {
            // The list is copied. The event maps in it are the stored ones.
            return new ArrayList<>(events);
        }
    }

    void flush() {
    }
}
