package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the distribution channel the package was built for: the application meta-data "CHANNEL"
 * of the manifest; null when the package names none.
 */
public final class ApkChannelReader {
    private ApkChannelReader() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object channel = info.metaData.get("CHANNEL");
            return channel == null ? null : String.valueOf(channel);
        } catch (Exception e) {
            LogUtils2.verbose(e);
            return null;
        }
    }
}
