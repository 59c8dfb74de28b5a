package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;

/**
 * Start work that may run off the main thread once the modules are up: builds the shared helpers
 * that are slow to make (the app's Gson, the device id), so the first screen does not pay for
 * them. Runs once per process.
 */
public final class AppInitializer {
    private static volatile boolean initialized;

    private AppInitializer() {
    }

    /**
     * The flag is set before the helpers are built, so a call that throws is never retried. A null
     * context leaves the flag unset, so a later call with a context still runs.
     */
    public static synchronized void initialize(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        GsonUtils.getInstance();
        DeviceUtils.deviceId(context.getApplicationContext());
    }
}
