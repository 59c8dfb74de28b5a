package com.sankuai.erp.mcashier.platform.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * String comparison where two nulls are equal, and an emptiness check.
 */
public final class StringUtils {
    public static ChangeQuickRedirect redirector;

    private StringUtils() {
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /**
     * The check runs through the CharSequence interface, so it works for String, StringBuilder and
     * similar types.
     */
    public static boolean isEmpty(CharSequence s) {
        if (PatchProxy.isSupport(new Object[]{s}, null, redirector, true, "0f25a8c48073dc3a31922e52ae9e9e49", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{s}, null, redirector, true, "0f25a8c48073dc3a31922e52ae9e9e49", new Class[]{CharSequence.class}, Boolean.TYPE);
        } else {
            // A null value and a zero-length value both count as empty; whitespace-only text does
            // not.
            return s == null || s.length() == 0;
        }
    }
}
