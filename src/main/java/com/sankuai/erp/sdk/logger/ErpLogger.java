package com.sankuai.erp.sdk.logger;

import android.util.Log;

/**
 * Business log of the pay SDK: one line per SDK call with its outcome.
 */
public final class ErpLogger {
    private ErpLogger() {
    }

    public static void log(String tag, String message) {
        // A null message is logged as the text "null". Logged at info level.
        Log.i(tag, String.valueOf(message));
    }
}
