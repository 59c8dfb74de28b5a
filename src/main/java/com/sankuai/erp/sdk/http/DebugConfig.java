/*
 * Static debug flag, false unless set elsewhere. ApiStatus reads it to decide whether messages
 * include their codes.
 */
package com.sankuai.erp.sdk.http;

public class DebugConfig {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
