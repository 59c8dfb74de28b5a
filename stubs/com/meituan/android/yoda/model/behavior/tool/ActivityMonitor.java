// Stand-in for the verification SDK's page monitor: the top verification page and the pages seen.
package com.meituan.android.yoda.model.behavior.tool;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ActivityMonitor {
    private static final int MAX_RECORD = 20;
    private static WeakReference<Activity> top = new WeakReference<>(null);
    private static final List<String> RECORD = new ArrayList<>();

    private ActivityMonitor() {
    }

    public static synchronized void onResumed(Activity activity) {
        top = new WeakReference<>(activity);
        note(activity.getClass().getName());
    }

    public static synchronized void note(String name) {
        RECORD.add(name);
        while (RECORD.size() > MAX_RECORD) {
            RECORD.remove(0);
        }
    }

    public static synchronized Activity getTopActivity() {
        return top.get();
    }

    /**
     * Names of the pages seen, oldest first; null before any.
     */
    public static synchronized List<String> getRecord() {
        return RECORD.isEmpty() ? null : new ArrayList<>(RECORD);
    }
}
