package com.meituan.android.common.holmes.util;

import android.content.Context;

/**
 * App facts and entry points Holmes needs.
 */
public final class HolmesUtil {
    private HolmesUtil() {
    }

    /**
     * Gives "" when there is no context or when the package lookup throws, so callers get no
     * exception. The version name itself may still be null.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean executeQrCommand(Context context, String command) {
        return QrCommandUtil.executeQrCommand(context, command);
    }
}
