package com.sankuai.erp.mcashier.platform.util;

import android.text.TextUtils;

/**
 * String comparison where two nulls are equal.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }
}
