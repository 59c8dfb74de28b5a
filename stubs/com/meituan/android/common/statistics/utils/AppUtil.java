// Stand-in for the statistics SDK's app helper: page keys for pages, and version/operator/network facts of the device.
package com.meituan.android.common.statistics.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class AppUtil {
    /** One key per page object: its class name and identity, so two open copies of a screen stay apart. */
    public static String generatePageInfoKey(Object page) {
        if (page == null) return "";
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMccmnc(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getNetworkOperator();
        } catch (Exception e) {
            return "";
        }
    }

    /** "wifi", "mobile" (or the mobile subtype), or "" when there is no network. */
    public static String getCurrentClassNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "";
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
            String sub = info.getSubtypeName();
            return sub == null || sub.length() == 0 ? "mobile" : sub;
        } catch (Exception e) {
            return "";
        }
    }
}
