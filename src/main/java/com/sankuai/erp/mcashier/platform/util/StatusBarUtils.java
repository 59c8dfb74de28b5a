package com.sankuai.erp.mcashier.platform.util;

import android.app.Activity;

/**
 * The status bar colour (see StatusBarUtil).
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtil.setStatusBarColor(activity, color);
    }
}
