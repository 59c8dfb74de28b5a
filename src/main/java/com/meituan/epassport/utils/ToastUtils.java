package com.meituan.epassport.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.epassport.AppContext;

/**
 * Short toasts of the account screens; empty messages and missing contexts show nothing.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context keeps the toast from holding an activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        // An unknown resource id makes getString throw.
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(int resId) {
        // If AppContext.context is null, nothing is shown.
        show(AppContext.context, resId);
    }
}
