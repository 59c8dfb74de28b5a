package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * This app's context, strings and version, and running work on a scheduler.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static Context getContext() {
        return ResourceUtils.getContext();
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return ResourceUtils.getString(resId, formatArgs);
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        // Empty when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static void runOn(Scheduler scheduler, Action0 action) {
        ResourceUtils.runOnScheduler(scheduler, action);
    }

    /**
     * Any failure, a null context included, yields null, and the two getters turn that into "" and
     * 0.
     */
    private static PackageInfo packageInfo() {
        try {
            Context context = ResourceUtils.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
