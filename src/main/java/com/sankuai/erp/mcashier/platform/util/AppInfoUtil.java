package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Facts about this app and other installed apps: name, icon, id, versions.
 */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    public static Context getContext() {
        return ResourceUtils.getContext();
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static void runOnUiThread(Runnable runnable) {
        ResourceUtils.runOnUiThread(runnable);
    }

    public static void exitApp() {
        ResourceUtils.exitApp();
    }

    /** The app's own package name, which identifies it to the POS cashier. */
    public static String getAppId() {
        return ResourceUtils.getPackageName();
    }

    public static String getAppName() {
        Context context = ResourceUtils.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        // The label is read through the package manager from this app's application info and
        // turned into a plain String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static Drawable getAppIcon() {
        Context context = ResourceUtils.getContext();
        return context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
    }

    /** Version code of an installed package; -1 when it is not installed. */
    public static int getVersionCode(String packageName) {
        // Only NameNotFoundException is caught; any other failure reaches the caller.
        try {
            PackageInfo info = ResourceUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
