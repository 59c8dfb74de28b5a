package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;

/**
 * The application's context, strings and main thread under the name some screens use (see
 * ResourceUtils).
 */
public final class AppHelper {
    private AppHelper() {
    }

    public static Context getContext() {
        return ResourceUtils.getContext();
    }

    public static String getString(int resId, Object... formatArgs) {
        return ResourceUtils.getString(resId, formatArgs);
    }

    /**
     * The logo is the app's icon as the package manager reports it.
     */
    public static android.graphics.drawable.Drawable getLogo() {
        return AppInfoUtil.getAppIcon();
    }

    /**
     * Forwards to ResourceUtils; the delay is in milliseconds.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        ResourceUtils.postDelayed(runnable, delayMillis);
    }

    public static void exitApp() {
        ResourceUtils.exitApp();
    }
}
