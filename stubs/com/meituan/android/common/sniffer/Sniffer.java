// Stand-in for the Sniffer business-monitor SDK: normal and smell (anomaly) reports are kept in memory (the newest 500) and logged; nothing is uploaded.
package com.meituan.android.common.sniffer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Sniffer {
    private static volatile Context context;
    private static volatile IEnvGetter envGetter;
    private static volatile boolean debug;
    private static final List<String> REPORTS = new ArrayList<>();

    public static void init(Context ctx, IEnvGetter getter) {
        context = ctx == null ? null : ctx.getApplicationContext();
        envGetter = getter;
    }

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void normal(String category, String action, String obj) {
        keep("normal", category, action + " " + obj);
    }

    public static void smell(String category, String level, String action, String message, String json) {
        keep("smell/" + level, category, action + " " + message + " " + json);
    }

    private static void keep(String kind, String category, String text) {
        String user = "";
        IEnvGetter g = envGetter;
        if (g != null) {
            try {
                user = g.getUserId() + "@" + g.getCityId();
            } catch (RuntimeException e) {
                user = "";
            }
        }
        String line = kind + " " + category + " " + user + " " + text;
        synchronized (REPORTS) {
            REPORTS.add(line);
            if (REPORTS.size() > 500) REPORTS.remove(0);
        }
        if (debug) Log.d("Sniffer", line);
    }

    public static List<String> getReports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }
}
