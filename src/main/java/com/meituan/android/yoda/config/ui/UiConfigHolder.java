/*
 * Keeps the style configuration for the whole process: a DefaultUiStyleConfig created when the
 * class loads, which getConfig replaces with a CustomUiConfig while one is set. setConfig releases
 * any previous custom config before wrapping the new input, and clearConfig releases it and drops
 * it.
 */
package com.meituan.android.yoda.config.ui;

import android.content.Context;

public final class UiConfigHolder {

    private static UiStyleConfig defaultConfig;
    private static CustomUiConfig customConfig;

    static {
        defaultConfig = new UiStyleConfig.DefaultUiStyleConfig();
    }

    public static UiStyleConfig getConfig() {
        return customConfig != null ? customConfig : defaultConfig;
    }

    public static void setConfig(Context context, UiConfig config) {
        clearConfig();
        customConfig = new CustomUiConfig(context, config);
    }

    public static void clearConfig() {
        if (customConfig != null) {
            customConfig.release();
            customConfig = null;
        }
    }
}
