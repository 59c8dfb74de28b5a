package com.meituan.android.common.holmes.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small Holmes helpers.
 */
public final class Util {
    private Util() {
    }

    /** The throwable with its stack trace, as text. */
    public static String getError(Throwable e) {
        // Null gives null. Otherwise this is the text printStackTrace writes, causes included.
        if (e == null) {
            return null;
        }
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
