/*
 * Receives foreground and background transitions that ActivityLifecycleMonitor derives from
 * activity start and stop.
 */
package com.meituan.metrics.lifecycle;

public interface ForegroundListener {

    void onForeground();

    void onBackground();
}
