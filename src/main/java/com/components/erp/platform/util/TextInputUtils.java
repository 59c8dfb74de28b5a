/*
 * Appends input filters to an EditText and keeps any filters it already has.
 */
package com.components.erp.platform.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextInputUtils {

    /**
     * 全局过滤无效字符（仅允许汉字和 0x20-0xFF 范围内的字符）。
     */
    public static void filterInvalidChars(final EditText edit) {
        // Each call appends a new filter, so calling this twice installs the filter twice.
        InputFilter[] filters = edit.getFilters();
        if (filters == null) filters = new InputFilter[1];
        else filters = Arrays.copyOf(filters, filters.length + 1);
        final Pattern pattern = Pattern.compile("[^ -\u00ff\u4e00-\u9fa5]");
        filters[filters.length - 1] = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (TextUtils.isEmpty(source)) return null;
                Matcher matcher = pattern.matcher(source);
                if (matcher.find()) return matcher.replaceAll("").trim();
                return null;
            }
        };
        edit.setFilters(filters);
    }

    public static void setMaxLength(EditText edit, int maxLength) {
        InputFilter[] filters = edit.getFilters();
        if (filters == null) filters = new InputFilter[1];
        else filters = Arrays.copyOf(filters, filters.length + 1);
        // LengthFilter rejects input past maxLength; e.g. with 11, a twelfth character is dropped.
        filters[filters.length - 1] = new InputFilter.LengthFilter(maxLength);
        edit.setFilters(filters);
    }
}
