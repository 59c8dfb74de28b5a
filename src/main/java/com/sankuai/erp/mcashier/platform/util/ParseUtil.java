package com.sankuai.erp.mcashier.platform.util;

/**
 * Number parsing without exceptions (see NumberParser).
 */
public final class ParseUtil {
    private ParseUtil() {
    }

    public static double parseDouble(String text, double defaultValue) {
        return NumberParser.parseDouble(text, defaultValue);
    }
}
