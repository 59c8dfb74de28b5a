package com.components.erp.lib.util;

import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuard;

/**
 * Turns MTGuard's user identification bytes, or any given bytes, into a string with CJK ideographs
 * removed. It returns "" when the input is missing or the call throws.
 */
public final class UserIdentifier {
    public static String getUserIdentification() {
        try {
            return stripChineseChars(new String(MTGuard.userIdentification(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String fromBytes(byte[] data) {
        if (data == null) {
            return "";
        }
        // Unlike getUserIdentification, this decodes with the platform default charset.
        return stripChineseChars(new String(data));
    }

    public static String stripChineseChars(String sourceStr) {
        if (TextUtils.isEmpty(sourceStr)) {
            return "";
        }
        // Everything sits inside one character class, so parentheses are removed along with the
        // ideograph range: "ab(中)c" becomes "abc".
        final String reg = "[(\\u4e00-\\u9fa5)]";
        return sourceStr.replaceAll(reg, "");
    }
}
