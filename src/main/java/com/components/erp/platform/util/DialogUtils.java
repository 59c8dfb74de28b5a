/*
 * Shows a dialog only when its context leads to a live activity, and ties each shown dialog to
 * that activity. The first tracked show registers one set of lifecycle callbacks; when a tracked
 * activity is destroyed, its dialogs are dismissed and its entry is dropped. Both maps are weak,
 * so unreachable dialogs and activities drop out without explicit removal.
 */
package com.components.erp.platform.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import java.util.Set;
import java.util.WeakHashMap;

public final class DialogUtils {

    private DialogUtils() {}

    /**
     * The outer key is the host activity and the inner keys are its dialogs; the inner value is
     * the activity class and is never read back.
     */
    private static WeakHashMap<Activity, WeakHashMap<DialogInterface, Object>> dialogsByActivity;

    /**
     * Unwraps ContextWrapper layers until an Activity turns up; an application context or a
     * non-wrapper context yields null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 带异常处理顺便恢复 onDestroy 时自动关闭的 Dialog。
     * 当前通过 Application.registerActivityLifecycleCallbacks 监听生命周期回调以注入处理。
     *
     * @param dialog 要显示的安全 Dialog。
     * @return true 表示确实显示了 Dialog，false 表示显示 Dialog 出错或未显示 dialog。
     */
    @SuppressLint("NewApi")
    public static boolean show(final Dialog dialog) {
        Activity activity = findActivity(dialog.getContext());
        if (activity == null) return false;
        if (activity.isFinishing()) return false;
        // isDestroyed needs API 17; on older devices the call fails, the error is logged and
        // showing continues.
        try {
            if (activity.isDestroyed()) return false;
        } catch (Throwable e) {
            Log.e("DialogUtils", e.getMessage(), e);
        }
        trackDialog(activity, dialog); // 注册后不主动注销，在界面销毁时自动解除跟踪关系。
        // A dialog that is already visible is not shown again but still counts as success.
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                Log.e("DialogUtils", e.getMessage(), e);
                return false;
            }
        }
        return true;
    }

    /**
     * Double-checked under the class lock so two threads never install separate inner maps for the
     * same activity.
     */
    private static void trackDialog(Activity activity, DialogInterface dialog) {
        ensureLifecycleTracking();
        WeakHashMap<DialogInterface, Object> activityDialogs = dialogsByActivity.get(activity);
        if (activityDialogs == null) {
            synchronized (DialogUtils.class) {
                activityDialogs = dialogsByActivity.get(activity);
                if (activityDialogs == null) {
                    dialogsByActivity.put(activity, activityDialogs = new WeakHashMap<DialogInterface, Object>());
                }
            }
        }

        activityDialogs.put(dialog, activity.getClass());
    }

    /**
     * Creates the map before registering the callbacks, and does both only once per process.
     */
    private static void ensureLifecycleTracking() {
        if (dialogsByActivity != null) return;
        synchronized (DialogUtils.class) {
            if (dialogsByActivity != null) return;
            dialogsByActivity = new WeakHashMap<Activity, WeakHashMap<DialogInterface, Object>>();
            AppUtils.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity act, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity act) {

                }

                @Override
                public void onActivityResumed(Activity act) {

                }

                @Override
                public void onActivityPaused(Activity act) {

                }

                @Override
                public void onActivityStopped(Activity act) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity act, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity act) {
                    // Removing the entry first means a destroyed activity's dialogs are dismissed
                    // once and no tracking remains for it.
                    WeakHashMap<DialogInterface, Object> activityDialogs = dialogsByActivity.remove(act);
                    if (activityDialogs == null) return;
                    Set<DialogInterface> dialogs = activityDialogs.keySet();
                    for (DialogInterface dialog : dialogs) {
                        if (dialog != null) dialog.dismiss();
                    }

                }
            });
        }
    }
}
