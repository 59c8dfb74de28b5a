package com.sankuai.erp.mcashier.platform.util;

/**
 * Number parsing without exceptions (see NumberParser).
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parseInt(String text, int defaultValue) {
        return NumberParser.parseInt(text, defaultValue);
    }

    public static double parseDouble(String text, double defaultValue) {
        return NumberParser.parseDouble(text, defaultValue);
    }
}
