package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts over the application context, shown from any thread.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ResourceUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ResourceUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(Context context, CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(ResourceUtils.getString(resId));
    }

    public static void showRes(int resId) {
        show(ResourceUtils.getString(resId));
    }

    public static void showRes(int resId, Object... formatArgs) {
        show(ResourceUtils.getString(resId, formatArgs));
    }

    /** Size of a dimension resource in whole pixels. */
    public static int getDimensionPixelSize(int resId) {
        return ResourceUtils.getResources().getDimensionPixelSize(resId);
    }
}
