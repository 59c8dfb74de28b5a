package com.sankuai.erp.mcashier.platform.util;

import java.security.SecureRandom;

/**
 * Random letters and digits (for generated passwords).
 */
public final class RandomUtils {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";

    private RandomUtils() {
    }

    public static String randomLetters(int length) {
        return random(LETTERS, length);
    }

    public static String randomDigits(int length) {
        return random(DIGITS, length);
    }

    private static String random(String alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
