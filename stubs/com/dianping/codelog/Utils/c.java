// Stand-in for the code-log SDK: a tagged line to logcat (nothing is uploaded).
package com.dianping.codelog.Utils;

public class c {
    public static void a(String tag, String text) {
        android.util.Log.e(tag, text == null ? "" : text);
    }
}
