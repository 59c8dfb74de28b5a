package com.sankuai.erp.mcashier.platform.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * Process-wide access to the application: its context and resources, the main thread, the
 * activities that are alive, leaving the app, and the package check. init(Application) must run
 * first (SafeApplication.attachContext does it).
 */
public final class ResourceUtils {
    private static final String TAG = "ResourceUtils";

    private static Application application;
    private static Handler mainHandler;
    private static Boolean mainProcess;
    private static final List<Activity> activities = new ArrayList<>();
    private static int startedCount;
    private static ExecutorService asyncExecutor;
    private static final ActivityTracker tracker = new ActivityTracker();

    private ResourceUtils() {
    }

    public static synchronized void init(Application app) {
        if (app == null) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(tracker);
        }
        application = app;
        mainHandler = new Handler(Looper.getMainLooper());
        mainProcess = null;
        app.registerActivityLifecycleCallbacks(tracker);
    }

    public static boolean isInitialized() {
        return application != null;
    }

    /** Re-binds to the application of the given context and forgets the finished screens. */
    public static void reset(Context context) {
        if (context != null && context.getApplicationContext() instanceof Application) {
            init((Application) context.getApplicationContext());
        }
        synchronized (activities) {
            List<Activity> alive = new ArrayList<>();
            for (Activity activity : activities) {
                if (!activity.isFinishing()) {
                    alive.add(activity);
                }
            }
            activities.clear();
            activities.addAll(alive);
        }
    }

    // ---- context ----

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static Resources getResources() {
        return application.getResources();
    }

    public static String getPackageName() {
        return application.getPackageName();
    }

    /** The app that hosts the modules (broadcasts meant for it are limited to this package). */
    public static String getHostPackage() {
        return application.getPackageName();
    }

    /** Prefix of the per-scope preference files. */
    public static String getNamespace() {
        return application.getPackageName();
    }

    public static Object getSystemService(String name) {
        return application.getSystemService(name);
    }

    // ---- resources ----

    public static String getString(int resId) {
        return application.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        if (formatArgs == null || formatArgs.length == 0) {
            return application.getString(resId);
        }
        return application.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(application, resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(application, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(application, resId);
    }

    public static int getDimenOffset(int resId) {
        return application.getResources().getDimensionPixelOffset(resId);
    }

    /** Colour resource of the logo drawn in the middle of the QR codes the app shows. */
    public static int getQrLogo() {
        return R.color.mcashier_qr_logo;
    }

    public static int getQrLogoColor() {
        return getColor(getQrLogo());
    }

    /** Update downloads go over https. */
    public static boolean isUseHttps() {
        return true;
    }

    // ---- process ----

    public static boolean isMainProcess() {
        if (mainProcess == null) {
            String processName = currentProcessName();
            mainProcess = processName == null || processName.equals(application.getPackageName());
        }
        return mainProcess;
    }

    private static String currentProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    // ---- threads ----

    /** Runs now when called on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    public static void runOnMainThread(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postToMainThread(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void runDelay(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    /** Runs the task on a background thread shared by all callers. */
    public static synchronized void runAsync(Runnable runnable) {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newCachedThreadPool();
        }
        asyncExecutor.execute(runnable);
    }

    public static void runOnScheduler(Scheduler scheduler, final Action0 action) {
        final Scheduler.Worker worker = scheduler.createWorker();
        worker.schedule(new Action0() {
            @Override
            public void call() {
                try {
                    action.call();
                } finally {
                    worker.unsubscribe();
                }
            }
        });
    }

    public static void schedule(Scheduler scheduler, Action0 action) {
        runOnScheduler(scheduler, action);
    }

    private static Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    // ---- screens ----

    /** The most recently created screen that is still alive, or null. */
    public static Activity getTopActivity() {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i);
                if (!activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static Activity getActivity() {
        return getTopActivity();
    }

    /** True while at least one screen of the app is started. */
    public static boolean isAppForeground() {
        return startedCount > 0;
    }

    /** True while any screen of the app exists. */
    public static boolean isAppAlive() {
        synchronized (activities) {
            return !activities.isEmpty();
        }
    }

    /** Finishes every screen and ends the process. */
    public static void exitApp() {
        List<Activity> copy;
        synchronized (activities) {
            copy = new ArrayList<>(activities);
        }
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
    }

    /** Leaves the current account's screens and opens the sign-in. */
    public static void goToLogin() {
        List<Activity> copy;
        synchronized (activities) {
            copy = new ArrayList<>(activities);
        }
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        AccountDelegate.getInstance().login();
    }

    // ---- package check ----

    /**
     * Whether the running package is this app as it was built: the package the system runs is the
     * one the app's own classes and resources belong to, the system's record of it names this
     * application class, its package file is present and it carries a signing certificate.
     * A copy repackaged under another name, or an unsigned one, fails.
     */
    public static boolean isApkCheckPassed() {
        return checkPackage(null);
    }

    /** What the package check saw, for the report of a failed check. */
    public static String getApkCheckInfo() {
        StringBuilder info = new StringBuilder();
        checkPackage(info);
        return info.toString();
    }

    private static boolean checkPackage(StringBuilder info) {
        if (application == null) {
            append(info, "context", "not initialised");
            return false;
        }
        boolean passed = true;
        String packageName = application.getPackageName();
        String ownPackage = R.class.getPackage() == null ? null : R.class.getPackage().getName();
        append(info, "package", packageName);
        append(info, "resources", ownPackage);
        if (packageName == null || !packageName.equals(ownPackage)) {
            passed = false;
        }
        String appClass = application.getClass().getName();
        append(info, "application", appClass);
        if (packageName == null || !appClass.startsWith(packageName + ".")) {
            passed = false;
        }
        try {
            PackageManager pm = application.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            ApplicationInfo appInfo = packageInfo.applicationInfo != null
                    ? packageInfo.applicationInfo : application.getApplicationInfo();
            append(info, "declared", appInfo == null ? null : appInfo.className);
            if (appInfo == null || !appClass.equals(appInfo.className)) {
                passed = false;
            }
            String sourceDir = appInfo == null ? null : appInfo.sourceDir;
            append(info, "apk", sourceDir);
            if (TextUtils.isEmpty(sourceDir) || !new File(sourceDir).exists()) {
                passed = false;
            }
            String signature = signatureDigest(packageInfo.signatures);
            append(info, "signature", signature);
            if (TextUtils.isEmpty(signature)) {
                passed = false;
            }
        } catch (Exception e) {
            append(info, "error", String.valueOf(e));
            passed = false;
        }
        append(info, "passed", String.valueOf(passed));
        return passed;
    }

    private static String signatureDigest(Signature[] signatures) throws Exception {
        if (signatures == null) {
            return null;
        }
        for (Signature signature : signatures) {
            byte[] bytes = signature == null ? null : signature.toByteArray();
            if (bytes != null && bytes.length > 0) {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(bytes);
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            }
        }
        return null;
    }

    private static void append(StringBuilder info, String key, String value) {
        if (info == null) {
            return;
        }
        if (info.length() > 0) {
            info.append(';');
        }
        info.append(key).append('=').append(value);
    }

    // ---- activity tracking ----

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.remove(activity);
                activities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (activities) {
                if (activities.remove(activity)) {
                    activities.add(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedCount > 0) {
                startedCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    }
}
