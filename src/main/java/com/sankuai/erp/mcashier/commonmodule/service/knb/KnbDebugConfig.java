package com.sankuai.erp.mcashier.commonmodule.service.knb;

import android.os.Build;
import android.webkit.WebView;

import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;

/**
 * Debug settings of the web container, applied once before the first page: in a debuggable build
 * the pages' WebViews can be inspected.
 */
public final class KnbDebugConfig {

    private static boolean initialized;

    private KnbDebugConfig() {
    }

    public static synchronized void init() {
        // Runs only once per process; later calls change nothing, even if the debug state would
        // differ.
        if (initialized) {
            return;
        }
        initialized = true;
        // setWebContentsDebuggingEnabled exists only from KitKat (API 19) on, so older devices
        // skip it.
        if (DebugHelper.isDebuggable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }
}
