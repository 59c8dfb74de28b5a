package com.sankuai.erp.mcashier.platform.util;

import android.content.res.Configuration;
import android.view.View;

/**
 * Short toasts over the application context (see ToastUtils).
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        ToastUtils.show(text);
    }

    public static void show(int resId) {
        ToastUtils.showRes(resId);
    }

    public static void showText(CharSequence text) {
        ToastUtils.show(text);
    }

    public static void showResource(int resId) {
        ToastUtils.showRes(resId);
    }

    /**
     * Whether the system keyboard should be kept away from a screen that types with its own
     * keyboard: true for a present view unless a hardware keyboard is allowed and attached.
     */
    public static boolean shouldHide(View view, boolean allowHardwareKeyboard) {
        if (view == null) {
            return false;
        }
        if (!allowHardwareKeyboard) {
            return true;
        }
        Configuration configuration = view.getResources().getConfiguration();
        return configuration.keyboard == Configuration.KEYBOARD_NOKEYS;
    }
}
