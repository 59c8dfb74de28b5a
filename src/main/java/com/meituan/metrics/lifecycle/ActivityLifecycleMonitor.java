/*
 * Tracks activity lifecycle for the metrics code. The first getInstance call registers the monitor
 * as the Application's lifecycle callbacks. From then on, every callback appends a
 * "ClassName_event" string to a static history capped at the 20 newest entries. A weak reference
 * to the last started activity drives foreground and background notifications, and resume and
 * pause are fanned out to registered listeners. While SysInfoManager is not yet initialized, each
 * activity creation starts its initialization on a background thread.
 */
package com.meituan.metrics.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.sys.SysInfoManager;
import com.meituan.metrics.util.thread.SafeRunnable;
import com.meituan.metrics.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    //~ Static fields/initializers
    private static ActivityLifecycleMonitor instance;
    /**
     * Class name of the most recently resumed activity, written in onActivityResumed; empty until
     * the first resume.
     */
    public static String currentActivityName = "";

    //~ Instance fields
    // if != null, the app should be in foreground
    private WeakReference<Activity> foregroundActivity = new WeakReference<>(null);
    /**
     * Copy-on-write, so the callbacks can iterate while another thread adds a listener.
     */
    private final List<ActivityStateListener> resumePauseListeners = new CopyOnWriteArrayList<>();
    /**
     * Also copy-on-write, so notifyForeground and notifyBackground loop over a snapshot, and a
     * listener added meanwhile is not called in that round.
     */
    private final List<ForegroundListener> foregroundListeners = new CopyOnWriteArrayList<>();

    /**
     * Creates an instance of ActivityLifecycleMonitor if it has not already been created
     *
     * @return The instance of ActivityLifecycleMonitor
     */
    public static ActivityLifecycleMonitor getInstance() {
        // The constructor throws when the Metrics context isn't an Application (a null context
        // fails the instanceof test too). The field then stays null, so each later call retries
        // construction and throws again.
        if (instance == null) {
            synchronized (ActivityLifecycleMonitor.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleMonitor();
                }
            }
        }
        return instance;
    }

    private ActivityLifecycleMonitor() {
        Context context = Metrics.getInstance().getContext();

        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("context参数必须是Application类型");
        }

        ((Application) context).registerActivityLifecycleCallbacks(this);
    }

    /**
     * Null is ignored; a listener added twice is stored twice and called twice per event.
     */
    public void addResumePauseListener(ActivityStateListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (resumePauseListeners) {
            resumePauseListeners.add(listener);
        }
    }

    public void addForegroundListener(ForegroundListener listener) {
        if (listener == null) {
            return;
        }

        foregroundListeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        StringBuilder eventBuilder = new StringBuilder("create");
        Intent intent = activity.getIntent();
        String data = "";
        // A null intent or a null data URI throws here and is swallowed, leaving data empty.
        try {
            data = intent.getData().toString();
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(data)) {
            eventBuilder.append("{data=");
            eventBuilder.append(data);
        }
        StringBuilder extras = new StringBuilder();
        // Any failure while reading extras is swallowed; keys already appended stay in the text.
        try {
            Intent it = intent;
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extras.append(key).append(":").append(bundle.get(key)).append(",");
                }
            }
        } catch (Throwable e) {
        }
        if (!TextUtils.isEmpty(extras.toString())) {
            eventBuilder.append("(extras=").append(extras.toString()).append(")");
        }
        if (!TextUtils.isEmpty(data)) {
            eventBuilder.append(", flags=0x").append(Integer.toHexString(intent.getFlags())).append("}");
        }
        logActivityEvent(activity, eventBuilder.toString());

        // Initialization runs on a cached worker thread so the create callback doesn't wait for
        // it. The check repeats on every create until SysInfoManager reports itself initialized.
        if (!SysInfoManager.getInstance().isInitialized()) {
            ThreadManager.getInstance().executeCached(new SafeRunnable() {
                @Override
                public void runTask() {
                    SysInfoManager.getInstance().init(activity.getApplicationContext());
                }
            });
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logActivityEvent(activity, "start");
        // Fires only once onActivityStopped has set the field to null, that is, after the tracked
        // activity stopped.
        if (foregroundActivity == null) {
            notifyForeground();
        }
        // Every start replaces the tracked activity; the weak reference doesn't keep a finished
        // activity from being collected.
        foregroundActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logActivityEvent(activity, "resume");
        currentActivityName = activity.getClass().getName();

        if (resumePauseListeners == null || resumePauseListeners.size() <= 0) {
            return;
        }

        // Listener exceptions are not caught, so one throwing listener skips the rest and
        // propagates into the lifecycle callback.
        for (ActivityStateListener listener : resumePauseListeners) {
            listener.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logActivityEvent(activity, "pause");

        if (resumePauseListeners == null || resumePauseListeners.size() <= 0) {
            return;
        }

        for (ActivityStateListener listener : resumePauseListeners) {
            listener.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logActivityEvent(activity, "stop");
        // 通过弱引用判断前台Activity是否已停止
        if (foregroundActivity != null && foregroundActivity.get() == activity) {
            // Only the last started activity counts. When A opens B, B's start replaces the
            // reference before A stops, so A's stop sends no background event.
            notifyBackground();
            // Null marks the app as backgrounded, which lets the next onActivityStarted send
            // onForeground.
            foregroundActivity = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logActivityEvent(activity, "destroy");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    private void notifyForeground() {
        for (ForegroundListener listener : foregroundListeners) {
            listener.onForeground();
        }
    }

    private void notifyBackground() {
        for (ForegroundListener listener : foregroundListeners) {
            listener.onBackground();
        }
    }

    /**
     * Shared history of recent events, guarded by the class monitor, the same lock getInstance
     * uses.
     */
    private static LinkedList<String> recentEvents = new LinkedList<>();

    private static void logActivityEvent(Activity activity, String name) {
        if (activity != null) {
            recordEvent(activity.getClass().getName() + "_" + name);
        }
    }

    /**
     * 记录事件，最多保持20条记录
     *
     * @param event 事件名称
     */
    public static void recordEvent(String event) {
        synchronized (ActivityLifecycleMonitor.class) {
            // Keeps at most 20 entries: at 20 the oldest is polled before the new one is offered,
            // so the size stays 20.
            while (recentEvents.size() >= 20) {
                recentEvents.poll();
            }
            recentEvents.offer(event);
        }
    }

    /**
     * 获取最近执行的事件列表
     *
     * @return 事件列表，用";"分隔
     */
    public static String getRecentEvents() {
        // Every event is followed by ";", as in "A_create;A_start;". An empty history or any
        // thrown error gives an empty string.
        StringBuilder sb = new StringBuilder("");
        try {
            synchronized (ActivityLifecycleMonitor.class) {
                for (String event : recentEvents) {
                    sb.append(event).append(";");
                }
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
