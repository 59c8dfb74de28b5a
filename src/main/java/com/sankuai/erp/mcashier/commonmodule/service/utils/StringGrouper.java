/*
 * Splits a string into groups of four characters by inserting a separator after each full group,
 * with no separator at the end.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 字符串分组流水号工具
 *
 */
public final class StringGrouper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String insertGroupSeparator(String orderId, char separator) {
        if (PatchProxy.isSupport(new Object[]{orderId, new Character(separator)}, null, changeQuickRedirect, true, "fd39774ddcd06f340316232d91e895c4", 4611686018427387904L, new Class[]{String.class, Character.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{orderId, new Character(separator)}, null, changeQuickRedirect, true, "fd39774ddcd06f340316232d91e895c4", new Class[]{String.class, Character.TYPE}, String.class);
        }
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(orderId)) {
            return orderId;
        }

        StringBuffer builder = new StringBuffer(orderId);
        for (int i = 1; ; ++i) {
            // Each insert shifts later text by one, so positions are 4, 9, 14 (5i - 1); with a
            // space, "123456789" becomes "1234 5678 9" and "12345678" becomes "1234 5678", as the
            // loop stops once the position reaches the current length.
            int spaceIndex = i * 4 + (i - 1);
            if (spaceIndex >= builder.length()) {
                return builder.toString();
            }

            builder.insert(spaceIndex, separator);
        }
    }
}
