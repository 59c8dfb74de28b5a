package com.dianping.networklog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network's type as a word: "wifi", "mobile" or "none".
 */
final class NetworkStatusProvider {
    private final Context context;

    NetworkStatusProvider(Context context) {
        this.context = context;
    }

    String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that is still connecting, or is disconnected, counts as "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Every connected type other than Wi-Fi is reported as "mobile".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            // Any failure, such as a missing network-state permission, reads as "none".
            return "none";
        }
    }
}
