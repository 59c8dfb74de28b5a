package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;

/**
 * Whether the device has a connected network.
 */
public final class NetworkStateChecker {
    private NetworkStateChecker() {
    }

    public static boolean isNetworkConnected(Context context) {
        // A null context counts as offline. Any kind of connected network, mobile included, counts
        // as connected.
        return context != null && NetworkUtil.getNetworkType(context) != NetworkUtil.NETWORK_NONE;
    }
}
