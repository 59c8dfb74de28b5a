/*
 * Shows a dialog only while the activity behind its context is alive, and remembers each shown
 * dialog per activity so it can be dismissed when that activity is destroyed. showDialog unwraps
 * the dialog's context with findActivity and rejects finishing or destroyed activities. It then
 * records the dialog through trackDialog and posts show() to the UI thread. trackDialog first
 * calls initDialogTracking, which lazily builds the shared activityDialogs map and registers one
 * application lifecycle callback. That callback removes a destroyed activity's entry and dismisses
 * its dialogs; both map levels are WeakHashMaps, so entries can vanish once their keys are
 * otherwise unreachable.
 */
package com.sankuai.erp.mcashier.platform.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.WeakHashMap;

public final class DialogUtils {
    /**
     * Checked by most methods here through PatchProxy.isSupport; when it reports support,
     * accessDispatch handles the call and the body after the check is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    public DialogUtils() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e44f485adb2cab4323b9e6e2119c2a19", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e44f485adb2cab4323b9e6e2119c2a19", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until an Activity appears. It returns
     * null when a non-wrapper context ends the chain first, or when context is null, since
     * instanceof is false for null.
     */
    private static Activity findActivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "d16f7b7ebcd9226e5d6f4314d01e2be8", 4611686018427387904L, new Class[]{Context.class}, Activity.class)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "d16f7b7ebcd9226e5d6f4314d01e2be8", new Class[]{Context.class}, Activity.class);
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity)context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Returns false without showing when no Activity backs the dialog's context, or that activity
     * is finishing or destroyed. Otherwise it returns true, even though show() runs later on the
     * UI thread and may still fail there. dialog must be non-null because getContext is called on
     * it first.
     */
    @SuppressLint("NewApi")
    public static boolean showDialog(final Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, quickRedirect, true, "952498e416a8ddd53e73790760a2a292", 4611686018427387904L, new Class[]{Dialog.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog}, null, quickRedirect, true, "952498e416a8ddd53e73790760a2a292", new Class[]{Dialog.class}, Boolean.TYPE)).booleanValue();
        }
        final Activity activity = findActivity(dialog.getContext());

        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed is guarded because older platforms lack it (NewApi is suppressed above) and
        // the call can throw; a throw is logged and the dialog is still tracked and shown.
        try {
            if (activity.isDestroyed()) {
                return false;
            }
        } catch (Throwable e) {
            ELog.errorWithTrace("DialogUtils", e.getMessage(), e);
        }
        // Tracking comes before show is scheduled, so the dialog is registered for dismissal even
        // if the activity dies before the posted runnable runs. A dialog that is already showing
        // is tracked again but not re-shown.
        trackDialog(activity, dialog);
        if (!dialog.isShowing()) {
            // Any exception from show() is logged inside the runnable rather than propagated, so
            // the true already returned does not reflect a failed show.
            ResourceUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d89bbb0deffd4f58270326f734d2f05d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d89bbb0deffd4f58270326f734d2f05d", new Class[0], Void.TYPE);
                    } else {
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            ELog.errorWithTrace("DialogUtils", e.getMessage(), e);
                        }
                    }
                }
            });
        }
        return true;
    }

    /**
     * Uses a double-checked lookup that creates one inner map per activity under the class lock.
     * The stored value is the activity's class; only the inner key set is read on destroy, and
     * tracking the same dialog twice just overwrites its entry.
     */
    private static void trackDialog(final Activity activity, final DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{activity, dialog}, null, quickRedirect, true, "137cf60ffae3726e935c3a4a87e40d07", 4611686018427387904L, new Class[]{Activity.class, DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialog}, null, quickRedirect, true, "137cf60ffae3726e935c3a4a87e40d07", new Class[]{Activity.class, DialogInterface.class}, Void.TYPE);
            return;
        }
        initDialogTracking();
        WeakHashMap<DialogInterface, Object> dialogs = activityDialogs.get(activity);
        if (dialogs == null) {
            synchronized (DialogUtils.class) {
                dialogs = activityDialogs.get(activity);
                if (dialogs == null) {
                    dialogs = new WeakHashMap<DialogInterface, Object>();
                    activityDialogs.put(activity, dialogs);
                }
            }
        }
        dialogs.put(dialog, activity.getClass());
    }

    /**
     * Activity: Dialogs
     */
    private static volatile WeakHashMap<Activity, WeakHashMap<DialogInterface, Object>> activityDialogs = null;

    // Lazily creates the map and dismisses tracked dialogs when their activity is destroyed
    private static void initDialogTracking() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f62216b7f29d7e5bbe78394ca49a3795", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f62216b7f29d7e5bbe78394ca49a3795", new Class[0], Void.TYPE);
            return;
        }
        // The unlocked fast path relies on the volatile field to see a published map. The second
        // check inside the lock stops two racing threads from both registering callbacks.
        if (activityDialogs != null) return;
        synchronized (DialogUtils.class) {
            if (activityDialogs != null) return;
            activityDialogs = new WeakHashMap<>();
            // Application-level callbacks fire for every activity, including ones that never
            // showed a dialog; those find no entry on destroy and return early.
            ResourceUtils.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity window, Bundle bundle) {
                    // Apart from the redirect check, creation needs no handling; only destruction
                    // matters for tracking.
                    if (PatchProxy.isSupport(new Object[]{window, bundle}, this, quickRedirect, false, "871c8473a91d9ab3805d11c1bb5e8c49", 4611686018427387904L, new Class[]{Activity.class, Bundle.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{window, bundle}, this, quickRedirect, false, "871c8473a91d9ab3805d11c1bb5e8c49", new Class[]{Activity.class, Bundle.class}, Void.TYPE);
                    }
                }

                @Override
                public void onActivityStarted(Activity window) {
                }

                @Override
                public void onActivityResumed(Activity window) {
                }

                @Override
                public void onActivityPaused(Activity window) {
                }

                @Override
                public void onActivityStopped(Activity window) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity window, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity window) {
                    if (PatchProxy.isSupport(new Object[]{window}, this, quickRedirect, false, "e2895b6366be46a8aac7c101fc902e09", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{window}, this, quickRedirect, false, "e2895b6366be46a8aac7c101fc902e09", new Class[]{Activity.class}, Void.TYPE);
                        return;
                    }
                    // The entry is removed before dismissing, so later lookups never see a
                    // destroyed activity. Dialogs already collected by the weak map are absent
                    // from keySet, and the null check covers a null key, which WeakHashMap allows.
                    WeakHashMap<DialogInterface, Object> dialogs = (WeakHashMap<DialogInterface, Object>) getActivityDialogs().remove(window);
                    if (dialogs == null) return;
                    for (DialogInterface item : dialogs.keySet()) {
                        if (item != null) {
                            item.dismiss();
                        }
                    }
                }
            });
        }
    }
    /**
     * Returns the shared map itself, untyped; it is null until the first dialog has been tracked.
     */
    public static WeakHashMap getActivityDialogs() {
        return activityDialogs;
    }
}
