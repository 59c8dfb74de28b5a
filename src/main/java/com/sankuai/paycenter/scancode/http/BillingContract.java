package com.sankuai.paycenter.scancode.http;

import android.content.Context;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.sankuai.erp.sdk.http.InitCallback;

/**
 * Sets up the pay SDK's HTTP layer: keeps the context and callback and makes the given adapter
 * the only one the logger writes to.
 */
public final class BillingContract {
    private static Context sContext;
    private static InitCallback sInitCallback;

    private BillingContract() {
    }

    public static void init(Context context, InitCallback initCallback, LogAdapter logAdapter) {
        sContext = context;
        sInitCallback = initCallback;
        // Cleared first, so a repeated init does not stack adapters; a null adapter leaves the
        // logger with none.
        Logger.clearLogAdapters();
        if (logAdapter != null) {
            Logger.addLogAdapter(logAdapter);
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
