// Stand-in for the erp widgets toast helper (older name): shows a short Android Toast with the (formatted) text.
package com.meituan.erp.widgets.toast;

import android.content.Context;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text, Object... args) {
        ToastUtils.show(context, text, args);
    }

    public static void show(Context context, int res, Object... args) {
        ToastUtils.show(context, res, args);
    }

    public static void show(CharSequence text) {
        ToastUtils.show(null, text);
    }

    public static void show(int res) {
        ToastUtils.show(null, res);
    }
}
