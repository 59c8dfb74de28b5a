/*
 * Receives each activity resume and pause that ActivityLifecycleMonitor dispatches to its
 * listeners.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;

public interface ActivityStateListener {
    void onResumed(Activity activity);

    void onPaused(Activity activity);
}
