// Stand-in for the server-time SDK: no time server is asked, so server time is the device clock.
package com.meituan.android.time;

import android.content.Context;

public class ServerTimeUtil {
    private static volatile Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    /** Server time in milliseconds since the epoch. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
