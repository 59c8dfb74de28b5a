/*
 * Callbacks ForegroundMonitor fires when the started-activity count leaves zero or returns to it.
 */
package com.sankuai.erp.mcashier.platform.lifecycle;

public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
