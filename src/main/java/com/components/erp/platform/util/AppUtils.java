/*
 * Holds the process Application, a main-thread Handler and per-activity lifecycle listener
 * dispatch. init stores the Application, which falls back to a reflective lookup, and registers a
 * single set of lifecycle callbacks behind double-checked locking. Each lifecycle event is
 * forwarded to the listeners stored for that activity in a weak map, and the activity's entry is
 * dropped after onDestroy. The remaining helpers run work on the main thread or read the package
 * name, strings and resources through getApplication.
 */
package com.components.erp.platform.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 应用相关便捷方法。
 */
public final class AppUtils {

    private AppUtils() {}

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * Both levels use weak keys, so an activity or listener that is otherwise unreachable can be
     * collected and its entry disappears; only the inner keys are read and the values are ignored.
     */
    private static WeakHashMap<Activity, WeakHashMap<ActivityListener, Object>> listenersByActivity;

    /**
     * Created during class initialisation and bound to the main Looper, so posting through it
     * works from any thread.
     */
    private static Handler mainHandler = createMainHandler();

    private static boolean enabled = true;

    /**
     * Passing null starts the reflective lookup in getApplication; if that also fails,
     * registerLifecycleCallbacks throws a NullPointerException when it calls getApplication().
     */
    public static void init(Application application) {
        AppUtils.application = application;
        if (application == null) {
            // 同步执行部分初始化。
            getApplication();
        }
        // The null check on the map means repeated init calls register the lifecycle callbacks
        // only once per process.
        if (listenersByActivity == null) {
            synchronized (AppUtils.class) {
                if (listenersByActivity == null) {
                    registerLifecycleCallbacks();
                }
            }
        }
    }

    private static void registerLifecycleCallbacks() {
        listenersByActivity = new WeakHashMap<Activity, WeakHashMap<ActivityListener, Object>>();
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // listenersFor hands back a copy, so changes to the map during dispatch do not
                // disturb this loop.
                for (final ActivityListener listener : listenersFor(activity)) {
                    listener.onCreate(savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (final ActivityListener listener : listenersFor(activity)) {
                    listener.onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (final ActivityListener listener : listenersFor(activity)) {
                    listener.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (final ActivityListener listener : listenersFor(activity)) {
                    listener.onPause();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (final ActivityListener listener : listenersFor(activity)) {
                    listener.onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (final ActivityListener listener : listenersFor(activity)) {
                    listener.onSaveInstanceState(outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (final ActivityListener listener : listenersFor(activity)) {
                    listener.onDestroy();
                }
                // Listeners receive onDestroy first, then the activity's entry is removed so
                // nothing more is dispatched for it.
                removeActivity(activity);
            }
        });
    }

    /**
     * Returns an empty set when tracking is not set up, when the activity is null or when it has
     * no listeners; otherwise returns a snapshot HashSet of the current keys.
     */
    private static Set<ActivityListener> listenersFor(Activity activity) {
        if (listenersByActivity == null || activity == null) return Collections.emptySet();
        WeakHashMap<ActivityListener, Object>  activityListenerSet = listenersByActivity.get(activity);
        if (activityListenerSet == null) return Collections.emptySet();
        else return new HashSet<ActivityListener>(activityListenerSet.keySet());
    }

    private static synchronized void removeActivity(Activity activity) {
        if (listenersByActivity == null) return;
        listenersByActivity.remove(activity);
    }

    /**
     * The result is cached, so the reflective chain runs only while no Application is known; on
     * any failure it logs and returns null, and the next call tries again.
     */
    public static Application getApplication() {
        if (application == null) {
            try {
                // RuntimeInit.mApplicationObject -> 外部 ActivityThread -> mInitialApplication
                application = Reflect.of(Reflect.of(Reflect
                        .ofName("com.android.internal.os.RuntimeInit")
                        .getValue("mApplicationObject"))
                        .getEnclosingInstance())
                        .getValue("mInitialApplication");
            } catch (Exception e) {
                Log.e("AppUtils", e.getMessage(), e);
            }
        }
        return application;
    }

    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Runs the callback inline when already on the main thread and posts it otherwise; a null
     * callback is ignored.
     */
    public static void runOnUiThread(final Runnable callback) {
        if (callback == null) return;
        if (isMainThread()) callback.run();
        else postToMainThread(callback);
    }

    public static void postToMainThread(final Runnable callback) {
        if (callback == null) return;
        mainHandler.post(callback);
    }

    public static void postDelayed(final Runnable callback, long delayMillis) {
        if (callback == null) return;
        mainHandler.postDelayed(callback, delayMillis);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }


    /**
     * Returns an empty string instead of null when no Application can be found.
     */
    public static String getPackageName() {
        return getApplication() != null ? getApplication().getPackageName() : "";
    }

    public static String getString(int resId, Object... args) {
        return getApplication().getString(resId, args);
    }

    public static Resources getResources() {
        return getApplication().getResources();
    }

    public static class ActivityListener {

        public void onStart() {}

        public void onCreate(Bundle savedInstanceState) {}

        public void onResume() {}

        public void onSaveInstanceState(Bundle outState) {}

        public void onPause() {}

        public void onStop() {}

        public void onDestroy() {}
    }

}
