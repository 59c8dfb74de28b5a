package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos;

import android.util.Log;

/**
 * Log of the acquirer-POS sign-up steps: each step ends as success or failure with its reason.
 */
public final class AcquirerPosLogger {

    private static final String TAG = "AcquirerPos";

    private AcquirerPosLogger() {
    }

    public static void logSuccess(String step) {
        Log.i(TAG, step + " ok");
    }

    public static void logError(String step, String message, Throwable error) {
        Log.e(TAG, step + " failed: " + message, error);
    }

    /**
     * Both report methods only write to the log; nothing is sent anywhere else.
     */
    public static void reportSuccess(String step) {
        logSuccess(step);
    }

    public static void reportFailure(String step, Throwable error) {
        // A null error logs an empty reason. A null message logs the text "null" through
        // String.valueOf.
        logError(step, error == null ? "" : String.valueOf(error.getMessage()), error);
    }
}
