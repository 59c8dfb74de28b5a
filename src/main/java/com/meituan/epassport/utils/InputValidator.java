package com.meituan.epassport.utils;

import java.util.regex.Pattern;

/**
 * Login names, store names and contacts may hold letters, digits, Chinese characters, spaces and
 * the signs _ - . @ ( ).
 */
public class InputValidator {

    /**
     * \p{L} already covers Chinese characters. Both ASCII and full-width parentheses are allowed,
     * and the escaped hyphen is literal. The + rejects an empty string.
     */
    private static final Pattern VALID = Pattern.compile("^[\\p{L}\\p{N}\\u4e00-\\u9fa5 _\\-.@()（）]+$");

    public static boolean isValidInput(String input) {
        return input != null && VALID.matcher(input).matches();
    }
}
