/*
 * Callback ForegroundMonitor runs on an activity destroy while no activity is started.
 */
package com.sankuai.erp.mcashier.platform.lifecycle;

public interface DestroyListener {
    void onDestroy();
}
