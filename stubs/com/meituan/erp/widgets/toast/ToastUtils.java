// Stand-in for the erp widgets toast helper: shows a short Android Toast with the (formatted) text.
package com.meituan.erp.widgets.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {
    private static Context appContext;

    private ToastUtils() {
    }

    /** The application context of the last caller; used by the forms that take no context. */
    static Context context(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return context;
        }
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
                // no application yet: nothing can be shown
            }
        }
        return appContext;
    }

    static CharSequence format(CharSequence text, Object... args) {
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        return String.format(text.toString(), args);
    }

    static void toast(Context context, final CharSequence text, final int duration) {
        final Context ctx = context(context);
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    static CharSequence text(Context context, int res, Object... args) {
        Context ctx = context(context);
        if (ctx == null) {
            return null;
        }
        return args == null || args.length == 0 ? ctx.getString(res) : ctx.getString(res, args);
    }

    public static void show(Context context, CharSequence text, Object... args) {
        toast(context, format(text, args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int res, Object... args) {
        toast(context, text(context, res, args), Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text) {
        show(null, text);
    }

    public static void show(int res) {
        show(null, res);
    }

    public static void showToast(Context context, CharSequence text, Object... args) {
        show(context, text, args);
    }

    public static void showToast(Context context, int res, Object... args) {
        show(context, res, args);
    }

    public static void showToast(CharSequence text) {
        show(null, text);
    }

    public static void showToast(int res) {
        show(null, res);
    }

    public static void showRes(Context context, int res, Object... args) {
        show(context, res, args);
    }

    public static void showRes(int res) {
        show(null, res);
    }

    public static void showResource(Context context, int res, Object... args) {
        show(context, res, args);
    }

    public static void showText(Context context, CharSequence text, Object... args) {
        show(context, text, args);
    }

    public static void showShort(Context context, int res, Object... args) {
        show(context, res, args);
    }

    public static void showShort(Context context, CharSequence text, Object... args) {
        show(context, text, args);
    }

    public static void showShortText(Context context, CharSequence text, Object... args) {
        show(context, text, args);
    }

    public static void showMessage(Context context, CharSequence text, Object... args) {
        show(context, text, args);
    }

    public static void showMessage(Context context, int res, Object... args) {
        show(context, res, args);
    }

    public static void showLong(Context context, CharSequence text, Object... args) {
        toast(context, format(text, args), Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int res, Object... args) {
        toast(context, text(context, res, args), Toast.LENGTH_LONG);
    }
}
