/*
 * Limits EditText input to ASCII letters, digits and underscore and caps its length, sharing the
 * character check through the singleton AlphanumericInputFilter.
 */
package com.meituan.epassport.core.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlphanumericFilters {

    static CharSequence filterInput(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern pattern = Pattern.compile("[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+");
        // The whole source must match. Typing "ab_1" keeps it, but "a-b" is replaced by "", which
        // drops the entire inserted text and not only the hyphen.
        Matcher matcher = pattern.matcher(source.toString());
        boolean flag = matcher.matches();
        if (!flag) {
            return "";
        }
        // null keeps the source unchanged
        return null;
    }

    public static InputFilter newFilter() {
        return AlphanumericInputFilter.getInstance();
    }

    public static void applyInputFilters(EditText editText, int maxLength) {
        if (editText == null) {
            return;
        }
        InputFilter[] filters = new InputFilter[]{newFilter(), new InputFilter.LengthFilter(maxLength)};
        editText.setFilters(filters);
    }


}
