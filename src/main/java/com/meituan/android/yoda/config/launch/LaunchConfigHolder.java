/*
 * Holds the launch configuration for the whole process: a default built by LaunchConfigFactory
 * when the class loads, and an optional override that getConfig prefers while it is non-null.
 * Passing null to setConfig therefore restores the default.
 */
package com.meituan.android.yoda.config.launch;

import com.meituan.android.yoda.LaunchConfigFactory;

public class LaunchConfigHolder {

    private static LaunchConfig defaultConfig;
    private static LaunchConfig overrideConfig;

    static {
        defaultConfig = LaunchConfigFactory.createDefault();
    }

    public static LaunchConfig getConfig() {
        return (overrideConfig != null) ? overrideConfig : defaultConfig;
    }

    public static void setConfig(LaunchConfig config) {
        clearOverride();
        overrideConfig = config;
    }

    public static void clearOverride() {
        overrideConfig = null;
    }
}
