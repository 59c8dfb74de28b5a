package com.sankuai.erp.sdk.logger;

import android.util.Log;

/**
 * Internal log of the SDK layer: plain lines and the HTTP trace.
 */
public final class SdkLogger {
    private SdkLogger() {
    }

    /**
     * Plain lines log at debug and the HTTP trace at verbose, so the trace can be filtered on its
     * own.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logHttp(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }
}
