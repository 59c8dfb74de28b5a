package com.components.erp.lib.util;

import android.text.TextUtils;

import com.components.erp.platform.util.AppUtils;
import com.meituan.epassport.utils.ToastUtils;

/**
 * Toast helpers that drop empty messages and post display to the UI thread, so they can be called
 * from any thread. A status bar height lookup is included too.
 */
public final class ToastUtil {
    public static void showToastRes(final int resId, final Object... args) {
        showToast(AppUtils.getString(resId,args));
    }

    public static void showToast(final CharSequence message) {
        // A null or empty message shows nothing, so callers can pass optional server text
        // directly.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(AppUtils.getApplication(), message.toString());
            }
        });

    }

    public static void showLongToastRes(final int resId, Object... args) {
        showLongToast(AppUtils.getApplication().getString(resId, args));
    }

    public static void showLongToast(final CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(AppUtils.getApplication(), message.toString());
            }
        });
    }

    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
        // when the name is missing, and the method then returns 0 pixels.
        int resourceId = AppUtils.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppUtils.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
