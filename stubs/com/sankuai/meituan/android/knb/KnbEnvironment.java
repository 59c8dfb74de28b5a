// Stand-in for the web container's environment: debug mode (off unless set).
package com.sankuai.meituan.android.knb;

public class KnbEnvironment {
    private static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }
}
