package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * The application's context and resources (see ResourceUtils), plus the client version sent to
 * the servers.
 */
public final class AppContext {
    private AppContext() {
    }

    /**
     * Every method forwards elsewhere, so these share the application context held by
     * ResourceUtils.
     */
    public static Context getContext() {
        return ResourceUtils.getContext();
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return ResourceUtils.getString(resId, formatArgs);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ResourceUtils.getColorStateList(resId);
    }

    /** The app's version name. */
    public static String getClientVersion() {
        // The version is empty when the package info cannot be read (see AppUtils.getVersionName).
        return AppUtils.getVersionName();
    }
}
