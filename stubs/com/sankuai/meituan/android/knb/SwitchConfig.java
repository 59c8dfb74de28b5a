// Stand-in for the web container's remote switches: no switch service here, so each switch has its default.
package com.sankuai.meituan.android.knb;

public class SwitchConfig {
    public static boolean getBoolean(String key, boolean defaultValue) {
        return defaultValue;
    }
}
