package com.sankuai.erp.tuan.common;

/**
 * Coupon codes are shown in groups of four characters, e.g. "1234 5678 9012".
 */
public final class CodeFormatter {
    private static final int GROUP = 4;

    private CodeFormatter() {
    }

    public static String format(String code) {
        return format(code, ' ');
    }

    /**
     * A null code gives "". A separator goes before every fourth character after the first, with
     * none at the end: "123456789" gives "1234 5678 9".
     */
    public static String format(String code, char separator) {
        if (code == null) {
            return "";
        }
        // One extra slot per full group, e.g. 12 characters give a capacity of 15.
        StringBuilder sb = new StringBuilder(code.length() + code.length() / GROUP);
        for (int i = 0; i < code.length(); i++) {
            if (i > 0 && i % GROUP == 0) {
                sb.append(separator);
            }
            sb.append(code.charAt(i));
        }
        return sb.toString();
    }
}
