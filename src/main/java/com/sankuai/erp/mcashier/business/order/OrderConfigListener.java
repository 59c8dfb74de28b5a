/*
 * Callback that OrderConfigManager fires when a new selection flips manual mode.
 */
package com.sankuai.erp.mcashier.business.order;

public interface OrderConfigListener {
    void onManualModeChanged(boolean newMode);
}
