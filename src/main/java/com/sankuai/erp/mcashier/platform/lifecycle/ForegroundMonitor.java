/*
 * Decides whether the app is in the foreground by counting activities between onActivityStarted
 * and onActivityStopped. It fires onForeground on every listener when the count rises from zero,
 * and onBackground when the count falls back to zero. The count moves only if the instance
 * receives lifecycle callbacks, for example after Application.registerActivityLifecycleCallbacks.
 * onActivityResumed also records the resumed activity's class name in a static field shared by all
 * instances.
 */
package com.sankuai.erp.mcashier.platform.lifecycle;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity生命周期监听器
 */
public class ForegroundMonitor extends ActivityLifecycleAdapter {
    public static ChangeQuickRedirect quickRedirect12;
    /**
     * Fully qualified class name of the most recently resumed activity. It is static, so all
     * instances share it, and it stays null until the first resume or setCurrentActivityName call.
     */
    public static String currentActivityName;
    private List<ForegroundListener> foregroundListeners;
    private List<DestroyListener> destroyListeners;
    /**
     * Number of activities currently started; the resets in the start and stop callbacks keep it
     * at zero or above.
     */
    private short startedCount;

    public ForegroundMonitor() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect12, false, "0369860f88e4076cdc2001c8a48cfc65", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect12, false, "0369860f88e4076cdc2001c8a48cfc65", new Class[]{}, Void.TYPE);
            return;
        }
        foregroundListeners = new ArrayList<>();
        destroyListeners = new ArrayList<>();
        startedCount = 0;
    }

    /**
     * 设置当前Activity
     */
    public static void setCurrentActivityName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, quickRedirect12, true, "382fa9a784badf116af7e6f853131fe9", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, null, quickRedirect12, true, "382fa9a784badf116af7e6f853131fe9", new Class[]{String.class}, Void.TYPE);
            return;
        }
        currentActivityName = name;
    }


    public void addForegroundListener(ForegroundListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, quickRedirect12, false, "c960e4201e782d0ea4dc5c8ce62e142a", 4611686018427387904L, new Class[]{ForegroundListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, quickRedirect12, false, "c960e4201e782d0ea4dc5c8ce62e142a", new Class[]{ForegroundListener.class}, Void.TYPE);
            return;
        }
        // Null listeners are dropped. A listener added twice sits in the list twice and is
        // notified twice per transition.
        if (listener == null) {
            return;
        }
        foregroundListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect12, false, "52ad0923bd97e081b9076ec95ca3e0c1", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect12, false, "52ad0923bd97e081b9076ec95ca3e0c1", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // A count of zero means this start takes the app from background to foreground. Listeners
        // run before the increment, so isForeground still returns false inside onForeground.
        if (startedCount <= 0) {
            startedCount = 0;
            for (ForegroundListener listener : foregroundListeners) {
                listener.onForeground();
            }
        }
        ++startedCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect12, false, "e1e7275b5d6f20f255ee02ad6997e8f3", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect12, false, "e1e7275b5d6f20f255ee02ad6997e8f3", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if (activity != null && activity.getClass() != null) {
            setCurrentActivityName(activity.getClass().getName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect12, false, "e71506eaa70226262d3c260320972d32", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect12, false, "e71506eaa70226262d3c260320972d32", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // Example: start A (0 to 1, onForeground), start B (1 to 2), stop A (2 to 1), stop B (1 to
        // 0, onBackground). A stop with no matching start, as when the monitor was attached after
        // an activity started, would drive the count to -1; the reset puts it back to 0 and
        // onBackground still fires.
        --startedCount;
        if (startedCount <= 0) {
            startedCount = 0;
            for (ForegroundListener listener : foregroundListeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, quickRedirect12, false, "2a21f1fe2a4f850f2ca0033943878985", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, quickRedirect12, false, "2a21f1fe2a4f850f2ca0033943878985", new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        // Destroy listeners run only when no activity is started, so destroying one activity while
        // another is still started notifies nobody.
        if (startedCount <= 0) {
            startedCount = 0;
            for (DestroyListener listener : destroyListeners) {
                listener.onDestroy();
            }
        }
    }


    /**
     * Reads the counter directly, so it is true from the first onActivityStarted until the
     * matching last onActivityStopped.
     */
    public boolean isForeground() {
        return startedCount > 0;
    }


}
