package com.meituan.epassport.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks a mainland mobile number: 11 digits starting with 1.
 */
public class PhoneValidator {

    /**
     * Exactly 11 digits with a leading 1. A country code or separators fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isValid(String phone) {
        // The number is trimmed before matching, so surrounding spaces pass. Input of only spaces
        // is not empty here but fails the match.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isValid(phone);
    }
}
