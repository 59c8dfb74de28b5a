/*
 * Holds process-wide mock settings, a host prefix and an on/off flag, in volatile static fields so
 * other threads see updates.
 */
package com.sankuai.meituan.retrofit2;

public class MockConfig {

    /**
     * Empty by default, which keeps requests unchanged even when the flag is on.
     */
    private static volatile String host = "";
    private static volatile boolean mockOn = false;

    public static String getHost() {
        return host;
    }

    public static boolean isMockOn() {
        return MockConfig.mockOn;
    }

    public static void setHost(String host) {
        MockConfig.host = host;
    }

    public static void setMockOn(boolean mockOn) {
        MockConfig.mockOn = mockOn;
    }

}
