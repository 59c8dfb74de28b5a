package com.sankuai.erp.mcashier.commonmodule.service.print.utils;

/**
 * 打印排版用的字符串宽度工具：中文（全角）字符占两列，其余占一列
 */
public class StringUtil {

    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION && c > 0x2000 && c != 0x2022
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS;
    }

    public static boolean isChinese(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isChinese(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打印宽度（列数）
     */
    public static int getStringByteCount(String s) {
        if (s == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            count += isChinese(s.charAt(i)) ? 2 : 1;
        }
        return count;
    }
}
