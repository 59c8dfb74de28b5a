package com.dianping.networklog;

import android.content.Context;

/**
 * Whether the network log may write: on unless switched off in the "networklog" preferences.
 */
final class LogEnabledChecker {
    private LogEnabledChecker() {
    }

    static boolean isEnabled(Context context) {
        // A missing key counts as enabled; only a stored false turns writing off.
        return context.getSharedPreferences("networklog", Context.MODE_PRIVATE).getBoolean("enabled", true);
    }
}
