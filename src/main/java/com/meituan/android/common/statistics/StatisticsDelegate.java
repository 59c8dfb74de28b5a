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
    private final Set<String> noPageIdentify = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> noAutoPV = Collections.synchronizedSet(new HashSet<String>());
    private final Set<String> noAutoPD = Collections.synchronizedSet(new HashSet<String>());
    private final List<Map<String, Object>> events = new ArrayList<>();
    private volatile String currentPage;

    private StatisticsDelegate() {
    }

    public static StatisticsDelegate getInstance() {
        return INSTANCE;
    }

    synchronized void init(Context context, AbsEnvironment environment) {
        this.context = context;
        this.environment = environment;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void updateEnvironment(String key, String value) {
        environmentValues.put(key, value);
    }

    /** The environment fields every event carries: the values set later win over the environment's own. */
    public synchronized Map<String, String> getEnvironment() {
        Map<String, String> env = new HashMap<>();
        if (environment != null) {
            env.put("lch", environment.getLch());
            env.put("ch", environment.getCh());
            env.put("app", environment.getAPP());
            env.put("lat", environment.getLat());
            env.put("lng", environment.getLng());
            env.put("mno", environment.getMno());
            env.put("ct", environment.getCityId());
            env.put("subcid", environment.getSubcid());
            env.put("uid", environment.getUid());
            env.put("logintype", environment.getLoginType());
            env.put("locate_city_id", environment.getLocateCityId());
        }
        env.putAll(environmentValues);
        return env;
    }

    void disablePageIdentify(String key) {
        if (key != null) noPageIdentify.add(key);
    }

    void disableAutoPV(String key) {
        if (key != null) noAutoPV.add(key);
    }

    void disableAutoPD(String key) {
        if (key != null) noAutoPD.add(key);
    }

    public boolean isPageIdentifyEnabled(String key) {
        return !noPageIdentify.contains(key);
    }

    public boolean isAutoPVEnabled(String key) {
        return !noAutoPV.contains(key);
    }

    public boolean isAutoPDEnabled(String key) {
        return !noAutoPD.contains(key);
    }

    void setCurrentPage(String key) {
        currentPage = key;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    /** Writes one event (nm = PV, PD, MC, MV...) with the environment it happened in. */
    public void record(Map<String, Object> event) {
        Map<String, Object> e = new HashMap<>(event);
        e.put("env", getEnvironment());
        e.put("stm", System.currentTimeMillis());
        synchronized (events) {
            events.add(e);
        }
    }

    /** The events written so far, oldest first. */
    public List<Map<String, Object>> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    void flush() {
    }
}
