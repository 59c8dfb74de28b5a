package com.meituan.android.yoda.util;

import android.app.Activity;

/**
 * Unit conversions and toasts (same as YodaUtils).
 */
public final class Utils {
    private Utils() {
    }

    public static int dp2px(float dp) {
        return YodaUtils.dpToPxCeil(dp);
    }

    public static int sp2px(float sp) {
        // Rounded up to whole pixels, so 10.2 px becomes 11.
        return (int) Math.ceil(YodaUtils.spToPx(sp));
    }

    public static float convertDp(float dp) {
        // Float result with no rounding in this method.
        return YodaUtils.dpToPx(dp);
    }

    public static void showToastById(Activity activity, int id) {
        YodaUtils.showToastById(activity, id);
    }
}
