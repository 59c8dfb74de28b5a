package com.meituan.android.yoda.util;

import android.view.View;

/**
 * Soft keyboard helpers (same as ViewUtils).
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    /**
     * Any change belongs in ViewUtils, so both entry points stay the same.
     */
    public static void hideKeyboard(View view) {
        ViewUtils.hideSoftKeyboard(view);
    }

    public static void showKeyboard(View view) {
        ViewUtils.showSoftKeyboard(view);
    }
}
