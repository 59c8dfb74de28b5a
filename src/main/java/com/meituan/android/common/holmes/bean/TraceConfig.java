package com.meituan.android.common.holmes.bean;

/**
 * The method-trace switches the server sends.
 */
public class TraceConfig {
    /**
     * All three switches are false when not set.
     */
    private boolean enabled;
    private boolean enableLog;
    private boolean enableDump;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableDump() {
        return enableDump;
    }
}
