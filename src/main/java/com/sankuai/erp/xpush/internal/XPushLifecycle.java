package com.sankuai.erp.xpush.internal;

public interface XPushLifecycle {
    /**
     * Tunnels are started and stopped by XPushRegistry.
     */
    void start();

    void stop();
}
