package com.sankuai.erp.mcashier.platform.util;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The application's context and resources under the name some screens use; everything is answered
 * by ResourceUtils.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static Context getContext() {
        return ResourceUtils.getContext();
    }

    public static Application getApplication() {
        return ResourceUtils.getApplication();
    }

    public static Resources getResources() {
        return ResourceUtils.getResources();
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return ResourceUtils.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ResourceUtils.getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ResourceUtils.getColorStateList(resId);
    }

    /** The app's logo (its launcher icon), drawn in the middle of payment QR codes. */
    public static Drawable getLogo() {
        return AppInfoUtil.getAppIcon();
    }

    public static void runOnUiThread(Runnable runnable) {
        ResourceUtils.runOnUiThread(runnable);
    }

    public static void exitApplication() {
        ResourceUtils.exitApp();
    }
}
