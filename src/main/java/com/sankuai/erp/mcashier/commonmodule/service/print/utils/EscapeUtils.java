/*
 * Converts the five characters ", &, <, > and / to and from tokens of the form *name~. The four
 * arrays are parallel: index j of a readable array pairs with index j of the escaped one.
 * toEscaped uses the char arrays while toReadable uses the string arrays, so a new entry must go
 * in at the same index in all four.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EscapeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EscapeUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7427435c203e0febf55d277b5f0cfcb", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7427435c203e0febf55d277b5f0cfcb", new Class[0], Void.TYPE);
        }
    }

    private static char[][] readableMaps;

    private static char[][] escapedMaps;

    private static String[] readableMapsString;

    private static String[] escapedMapsString;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cf32df6f6e06b5708d95ae1e66c3c214", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cf32df6f6e06b5708d95ae1e66c3c214", new Class[0], Void.TYPE);
        } else {
            readableMaps = new char[][]{"\"".toCharArray(), "&".toCharArray(), "<".toCharArray(), ">".toCharArray(), "/".toCharArray()};
            escapedMaps = new char[][]{"*quot~".toCharArray(), "*amp~".toCharArray(), "*lt~".toCharArray(), "*gt~".toCharArray(), "*sla~".toCharArray()};
            readableMapsString = new String[]{"\"", "&", "<", ">", "/"};
            escapedMapsString = new String[]{"*quot~", "*amp~", "*lt~", "*gt~", "*sla~"};
        }
    }

    /**
     * Each character is replaced by the token of its matching entry or kept as is, e.g. a/b
     * becomes a*sla~b; null input returns null.
     */
    public static String toEscaped(char[] source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, "6984b69f361617c07acb3eaf9ca62b24", 4611686018427387904L, new Class[]{char[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, "6984b69f361617c07acb3eaf9ca62b24", new Class[]{char[].class}, String.class);
        }
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length; i++) {
            boolean notfound = true;
            for (int j = 0; j < readableMaps.length; j++) {
                // Comparing only the first char works because every readable entry is one
                // character long.
                if (source[i] == readableMaps[j][0]) {
                    sb.append(escapedMaps[j]);
                    notfound = false;
                    break;
                }
            }
            if (notfound) {
                sb.append(source[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces tokens in array order, e.g. *lt~1*gt~ becomes <1>; null or empty input comes back
     * unchanged. Since * and ~ are not escaped, text that already held a token before escaping
     * also turns into the character.
     */
    public static String toReadable(String source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, "70937bf02700f0d19681de4bd641d444", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, "70937bf02700f0d19681de4bd641d444", new Class[]{String.class}, String.class);
        } else if (TextUtils.isEmpty(source)) {
            return source;
        } else {
            for (int i = 0; i < escapedMaps.length; i++) {
                source = source.replace(escapedMapsString[i], readableMapsString[i]);
            }
            return source;
        }
    }
}
