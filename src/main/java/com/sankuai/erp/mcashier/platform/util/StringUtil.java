package com.sankuai.erp.mcashier.platform.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks: emptiness and mainland mobile numbers (11 digits starting with 1).
 */
public final class StringUtil {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }
}
