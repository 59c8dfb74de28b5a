/*
 * Starts, feeds and shuts down a set of singleton performance statistics managers from one static
 * entry point. start() checks its arguments on the main thread, stores the application context,
 * environment and a weak reference to the h instance, then init() sets up the session, network
 * call factory, activity watching and each manager whose bit is set in a Module. The public record
 * methods forward activity names, scroll events and custom metrics to those managers; several of
 * them do nothing until start() has stored a context and the target manager reports isInit().
 * Teardown runs in three stages (sampling, crash and ANR, then shared state), and the state left
 * behind by each stage decides whether the next start() runs a full init() or only
 * restartSampling().
 */
package com.meituan.android.common.performance;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.performance.cache.CacheManagerFactory;
import com.meituan.android.common.performance.common.ConfigurationManager;
import com.meituan.android.common.performance.net.ReportApiRetrofit;
import com.meituan.android.common.performance.serialize.DefaultEnvironment;
import com.meituan.android.common.performance.serialize.Environment;
import com.meituan.android.common.performance.serialize.SessionManager;
import com.meituan.android.common.performance.statistics.LoadingTime.AppStartupTimeStatisticsManager;
import com.meituan.android.common.performance.statistics.LoadingTime.LoadingTimeStatisticsManager;
import com.meituan.android.common.performance.statistics.LoadingTime.PeriodsTimes;
import com.meituan.android.common.performance.statistics.anr.AnrStatisticsManager;
import com.meituan.android.common.performance.statistics.crash.CrashStatisticsManager;
import com.meituan.android.common.performance.statistics.customize.CustomizeStatisticsManager;
import com.meituan.android.common.performance.statistics.fps.FpsStatisticsManager;
import com.meituan.android.common.performance.statistics.traffic.TrafficStatisticsManager;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.ActivityUtil;
import com.meituan.android.common.performance.utils.HttpsUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.meituan.android.common.performance.utils.ThreadPoolUtil;
import com.meituan.snare.h;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PerformanceManager {

    public static final String LOG_TAG = "PerformanceManager";

    /**
     * Set by the first start() call and cleared only by sampleRelease(); while it is true, further
     * start() calls return at once and storeCrash forwards to the crash manager.
     */
    private static volatile boolean init = false;

    /**
     * Holds the application context taken from the Application passed to start(), not that object
     * itself; the load-time, app-time and customize entry points treat a non-null value as the
     * sign that start() has run.
     */
    private static volatile Context mContext;

    /**
     * In the Environment overload this is assigned only while it is null, so the first environment
     * stays until exitRelease() nulls it; the deprecated overload builds and assigns a new one on
     * each full start.
     */
    private static volatile Environment mEnvironment;

    /**
     * Weak, so the h instance can be garbage-collected once the caller drops it, after which
     * getStrategy() returns null. It is assigned only while null and nothing here resets it, so
     * the strategy from the first full start is kept across release() and later starts.
     */
    private static volatile WeakReference<h> strategyWeakReference;

    public static final int FPS_INSPECT_30_SECOND = 30;

    public static final int FPS_INSPECT_3_SECOND = 3;

    /**
     * <p>记录app启动时间，接在application的onCreate()，获得启动开始时间flag
     */
    public static void appStartupFlagLoadTimeStart() {
        // These four flag methods stamp System.currentTimeMillis() at the moment of the call and
        // check nothing, so they work before start(), for example at the top of
        // Application.onCreate().
        PeriodsTimes.flagPeriodsTimeStart(System.currentTimeMillis());
    }

    /**
     * <p>记录app启动时间，接在第一个Activity的onCreate() end，获得应用Create时间
     * 需要结果请在appStartupFlagLoadTimeStart 和这个方法间调用appStartupFlagLoadTimePause 结束计时结构
     */
    public static void appStartupFlagLoadTimePause() {
        PeriodsTimes.flagPeriodsTimeEnd(System.currentTimeMillis());
    }
    /**
     * <p>记录paas应用启动时间，接在start()之前，获得onCreate时间flag
     */
    public static void appStartupFlagResumeTimeStart() {
        PeriodsTimes.flagResumeTimeStart(System.currentTimeMillis());
    }

    /**
     * <p>记录paas应用启动时间，接在start()之前，获得了start时间flag
     * 需要结果请在flagResumeTimeStart 和这个方法间调用flagResumeTimePause 结束计时结构
     */
    public static void appStartupFlagResumeTimePause() {
        PeriodsTimes.flagResumeTimeEnd(System.currentTimeMillis());
    }

    /**
     * <p>记录app冷启动时间，建议接在app的第一个activity的onCreate()
     */
    public static void appStartupFlagLoadTimeEnd() {
        // Unlike the flag methods above, this is silently ignored unless start() has stored a
        // context and the app-time module was enabled so the manager is initialised.
        if(getContext() != null && AppStartupTimeStatisticsManager.getInstance().isInit()) {
            AppStartupTimeStatisticsManager.getInstance().statisticsEnd();
        }
    }


    /**
     * <p>获取Application的上下文（非Activity的Context，它的生命周期伴随着整个应用程序的生命周期，
     * 当应用程序退出时，Application的Context也会随之销毁）
     *
     * @return Application的上下文
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * <p>获取Application的配置信息集合
     *
     * @return Environment
     */
    public static Environment getEnvironment() {
        return mEnvironment;
    }

    /**
     * <p>获取崩溃日志过滤器
     * @return h
     */
    public static h getStrategy() {
        // Null in three cases: before the first full start, when that start received a null
        // strategy, and after the referent has been collected.
        return strategyWeakReference == null ? null : strategyWeakReference.get();
    }

    /**
     * 开启perf SDK
     *
     * @param context     context
     * @param environment 配置集合基本信息和优先级信息
     */
    public static void start(final Application context, Environment environment) {
        if (environment == null) {
            throw new IllegalStateException("environment null");
        }

        // Passes null for both strategy and module, so the four-argument overload falls back to
        // Module.enableAll() and wraps a null strategy.
        start(context, environment, null, null);
    }

    /**
     * 开启perf SDK
     *
     * @param context     context
     * @param environment 配置集合基本信息和优先级信息
     * @param strategy    对crash日志进行过滤，不上报不需要的日志，也可以使用默认的过滤器
     * @param module      模块开关，可以关闭或开启统计模块
     */
    public static void start(final Application context, Environment environment, h strategy, Module module) {
        // Only the first call after class load, or the first after sampleRelease(), does anything;
        // every later call returns without looking at its arguments.
        if (!init) {
            init = true;

            // Looper.myLooper() is null on a thread with no looper, which also fails this
            // comparison, so start() must be called on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper())
                throw new IllegalStateException("need main thread");
            if (context == null) {
                throw new IllegalStateException("application is empty");
            }
            if (environment == null) {
                throw new IllegalStateException("environment is null");
            }
            // The token is required because init() passes it to the reporting SDK for each of the
            // four channels it registers.
            if (TextUtils.isEmpty(environment.getToken())) {
                throw new IllegalStateException("token is empty");
            }
            // mContext is cleared only by exitRelease(). After sampleRelease() alone, init is
            // false but mContext is still set, so a second start() takes the else branch below.
            if (mContext == null) {
                // A null module turns on every bit, including the CPU and memory bits, which
                // init() never reads.
                if (module == null) {
                    module = Module.enableAll();
                }
                if (mEnvironment == null) {
                    mEnvironment = environment;
                }
                // Wraps even a null strategy, so after the first full start the field is non-null
                // and this branch never runs again.
                if (strategyWeakReference == null) {
                    strategyWeakReference = new WeakReference<>(strategy);
                }
                mContext = context.getApplicationContext();
                // init() gets the argument environment rather than mEnvironment; the two differ
                // only if an environment was already stored before this start.
                init(context, environment, module);
            } else {
                restartSampling(module);
            }
        }
    }

    @Deprecated
    public static void start(final Application context, String appCode, String channel) {
        start(context, appCode, channel, null);
    }

    /**
     * 开启perf SDK
     *
     * @param context  context
     * @param appCode  代码原因，请一律使用encode ""
     * @param channel  代码原因，请一律使用encode ""
     * @param module   模块开关，可以关闭或开启统计模块
     */
    @Deprecated
    public static void start(final Application context, String appCode, String channel, Module module) {
        if (!init) {
            init = true;

            if (Looper.myLooper() != Looper.getMainLooper())
                throw new IllegalStateException("need main thread");
            if (context == null) {
                throw new IllegalStateException("application is empty");
            }
            // appCode stands in for the token: it is checked here and passed as the last
            // DefaultEnvironment argument.
            if (TextUtils.isEmpty(appCode)) {
                throw new IllegalStateException("token is empty");
            }
            if (mContext == null) {
                // mContext is still null at this point, because it is assigned further down. The
                // environment is therefore built with the application context directly.
                mEnvironment = new DefaultEnvironment(context.getApplicationContext(), "", channel, "", appCode);
                if (module == null) {
                    module = Module.enableAll();
                }
                mContext = context.getApplicationContext();
                // Unlike the Environment overload, this path always overwrites mEnvironment and
                // never touches strategyWeakReference.
                init(context, mEnvironment, module);
            } else {
                restartSampling(module);
            }
        }
    }

    /**
     * After sampleRelease() the context, crash and ANR handlers and activity watching are still
     * set up, so only the statistics that sampleRelease() released are initialised again, as in
     * init().
     */
    private static void restartSampling(Module module) {
        if (module == null) {
            module = Module.enableAll();
        }
        try {
            // Called only for its side effect; the returned session object is not used.
            SessionManager.getInstance();
            if (module.isEnableFps()) {
                FpsStatisticsManager.getInstance().init();
            }
            if (module.isEnableLoadTime()) {
                LoadingTimeStatisticsManager.getInstance().init();
            }
            if (module.isEnableAppTime()) {
                AppStartupTimeStatisticsManager.getInstance().init();
            }
            if (module.isEnableTraffic()) {
                TrafficStatisticsManager.getInstance().init();
            }
            // Customize statistics are started whatever the module says, as in init(), so
            // customizePerformancePost keeps working after a restart.
            CustomizeStatisticsManager.getInstance().init();
        } catch (Throwable t) {
            // init is already true here, so storeCrash does forward the error to
            // CrashStatisticsManager, which keeps it locally for later upload because uploadNow is
            // false.
            PerformanceManager.storeCrash(t, "safeRun", false);
        }
    }

    /**
     * Runs once per full start, with mContext already set. The call factory and startup key are
     * applied before any manager is initialised, activity watching starts whatever the module
     * flags say, and each enabled manager is then set up in turn. Any Throwable stops the
     * remaining steps and is stored as a crash instead of reaching start().
     */
    private static void init(final Application context, final Environment environment, final Module module) {

        try {
            //session
            SessionManager.getInstance();
            // Done before the managers below are set up, so the call factory and startup key are
            // already in place when those managers run.
            ReportApiRetrofit.setCallFactory(environment.getCallFactory());
            PeriodsTimes.setStartupKey(environment.getStartupKey());
            //activity lifecycle
            ActivityUtil.getInstance().init(context);
            ActivityUtil.getInstance().startWatchingActivities();

            //=========fps=========
            if (module.isEnableFps()) {
                FpsStatisticsManager.getInstance().init();
            }
            //=========load time=========
            if (module.isEnableLoadTime()) {
                LoadingTimeStatisticsManager.getInstance().init();
            }
            //=========app time=========
            if (module.isEnableAppTime()) {
                AppStartupTimeStatisticsManager.getInstance().init();
            }
            //=========crash=========
            if (module.isEnableCrash()) {
                // Crash handling is set up here and not in restartSampling(), because
                // sampleRelease() leaves it in place.
                CrashStatisticsManager.getInstance().init();
                CrashStatisticsManager.getInstance().start();
            }
            //===========traffic==========
            if (module.isEnableTraffic()) {
                TrafficStatisticsManager.getInstance().init();
            }
            //============anr===============
            if (module.isEnableAnr()) {
                // ANR setup runs later as a Task handed to ThreadManager, so an exception thrown
                // inside it is not caught by this try block.
                ThreadManager.getInstance().post(new Task() {
                    @Override
                    public void schedule() {
                        AnrStatisticsManager.getInstance().init();
                        AnrStatisticsManager.getInstance().start();
                    }
                });
            }
            //============customize===========
            CustomizeStatisticsManager.getInstance().init();
            // ConfigurationManager receives the same environment; exitRelease() clears it again.
            ConfigurationManager.start(environment);

            //元环境信息cat上报
            Babel.initSDK(context, "env", environment.getToken());
            //catchexception cat上报
            Babel.initSDK(context, "catchexception", environment.getToken());
            //anr 信息cat上报
            Babel.initSDK(context, "anr", environment.getToken());
            //大图信息cat上报
            Babel.initSDK(context, "large_picture", environment.getToken());
        } catch (Throwable t) {
            PerformanceManager.storeCrash(t, "safeRun", false);
        }
    }

    /**
     * Deprecated and empty: calls to these three FPS methods have no effect.
     */
    @Deprecated
    public static void fpsPerformanceStart(String activityName) {

    }

    @Deprecated
    public static void fpsPerformanceStart(String activityName, int inspectFpsTime) {

    }

    @Deprecated
    public static void fpsPerformanceEnd(String activityName) {

    }

    /*
    * 开始fps统计一次滚动事件
    */
    public static void fpsScrollStart() {
        // Not guarded by getContext() or isInit(), unlike the load-time methods, so this reaches
        // the FPS manager even before start().
        FpsStatisticsManager.getInstance().statisticsScrollStart(true);
    }

    /*
    * 结束fps统计一次滚动事件，单次滚动平均fps上报。
    */
    public static void fpsScrollEnd() {
        FpsStatisticsManager.getInstance().statisticsScrollEnd(true);
    }

    /*
    * 取消一次滚动统计
    */
    public static void fpsScrollCancel() {
        FpsStatisticsManager.getInstance().statisticsScrollCancel(true);
    }

    /**
     * Deprecated and empty: calls to these three traffic methods have no effect.
     */
    @Deprecated
    public static void trafficPerformanceStart(String activityName) {

    }

    @Deprecated
    public static void trafficPerformanceFlagTraffic(String activityName) {

    }

    @Deprecated
    public static void trafficPerformanceEnd(String activityName) {

    }

    /*
    * Activity's onStart start
    */
    @Deprecated
    public static void loadTimePerformanceStart(String activityName) {
        // Silently ignored before start() or when the load-time module was disabled.
        if(getContext() != null && LoadingTimeStatisticsManager.getInstance().isInit()) {
            LoadingTimeStatisticsManager.getInstance().statisticsStart(activityName);
        }
    }
    /*
     * Activity's onStart start
     * For Activity that has implement onStart method.
     * 传整个实例
     */
    public static void loadTimePerformanceStart(final Activity activity) {
        if (activity != null) {
            // The key is the simple class name, so two Activity classes with the same simple name
            // in different packages pass the same name.
            loadTimePerformanceStart(activity.getClass().getSimpleName());
        }
    }


    /*
    * Activity's firstGuiRender.
    */
    @Deprecated
    public static void loadTimePerformanceFlagGuiLoadTime(String activityName) {
        if(getContext() != null && LoadingTimeStatisticsManager.getInstance().isInit()) {
            LoadingTimeStatisticsManager.getInstance().statisticsFlagGuiLoadTime(activityName);
        }
    }
    /*
     * Activity's firstGuiRender.
     * 传整个实例
     */
    public static void loadTimePerformanceFlagGuiLoadTime(final Activity activity) {
        if (activity != null) {
            loadTimePerformanceFlagGuiLoadTime(activity.getClass().getSimpleName());
        }
    }
    /*
    * Activity's completeLoadComplete.
    * it is for the sake of history.
    * !!!hoping complete loading is after 1st guiLoading.
    */
    @Deprecated
    public static void loadTimePerformanceFlagTotalLoadTime(String activityName) {
        // Traffic is flagged whenever a context is set, even when the load-time module is
        // disabled; only the load-time flag also needs that manager initialised.
        if(getContext() != null) {
            TrafficStatisticsManager.getInstance().statisticsFlagTraffic(activityName);
            if(LoadingTimeStatisticsManager.getInstance().isInit()) {
                LoadingTimeStatisticsManager.getInstance().statisticsFlagTotalLoadTime(activityName);
            }
        }
    }

    /*
     * Activity's completeLoadComplete.
     * it is for the sake of history.
     * !!!hoping complete loading is after 1st guiLoading.
     * 传整个实例
     */
    public static void loadTimePerformanceFlagTotalLoadTime(final Activity activity) {
        if (activity != null) {
            loadTimePerformanceFlagTotalLoadTime(activity.getClass().getSimpleName());
        }
    }

    /*
     * Activity's completeLoadComplete.
     * it is for the sake of history.
     * !!!hoping complete loading is after 1st guiLoading.
     * ignoreList 配置需要忽略的属性,注意该属性值前后逗号不用加
     */
    @Deprecated
    public static void loadTimePerformanceFlagTotalLoadTime(String activityName, String ignoreList) {
        // Same as the one-argument form, with ignoreList passed to the load-time manager as is.
        if(getContext() != null) {
            TrafficStatisticsManager.getInstance().statisticsFlagTraffic(activityName);
            if(LoadingTimeStatisticsManager.getInstance().isInit()) {
                LoadingTimeStatisticsManager.getInstance().statisticsFlagTotalLoadTime(activityName, ignoreList);
            }
        }
    }

    /*
     * Activity's completeLoadComplete.
     * it is for the sake of history.
     * !!!hoping complete loading is after 1st guiLoading.
     * ignoreList 配置需要忽略的属性,注意该属性值前后逗号不用加
     * 传整个实例
     */
    public static void loadTimePerformanceFlagTotalLoadTime(final Activity activity, String ignoreList) {
        if (activity != null) {
            loadTimePerformanceFlagTotalLoadTime(activity.getClass().getSimpleName(), ignoreList);
        }
    }

    /*
     * Activity's onStop.
     * it is for the sake of history.
     */
    @Deprecated
    public static void loadTimePerformanceEnd(String activityName) {
        if(getContext() != null && LoadingTimeStatisticsManager.getInstance().isInit()) {
            LoadingTimeStatisticsManager.getInstance().statisticsEnd(activityName);
        }
    }
    /*
     * Activity's onStop.
     * it is for the sake of history.相关联，传整个Activity类
     */
    public static void loadTimePerformanceEnd(final Activity activity) {
        if (activity != null) {
            loadTimePerformanceEnd(activity.getClass().getSimpleName());
        }
    }

    public static void customizePerformancePost(String type, Map<String, Object> value, Map<String,Object> tags) {
        // Before start() no context is stored, so posted metrics are dropped without error.
        if(getContext() != null && CustomizeStatisticsManager.getInstance().isInit()) {
            CustomizeStatisticsManager.getInstance().post(type, value, tags);
        }
    }

    /*
     * Perf SDK's debug switch on.
     * it is for the sake of history.
     */
    public static void enableDebug() {
        // Turns on both SDK logging and HTTPS debug mode; disableDebug() turns both off.
        LogUtil.enable(true);
        HttpsUtil.setDebug(true);
    }

    /*
     * Perf SDK's debug switch off (should be called in your productive version).
     * it is for the sake of history.
     */
    public static void disableDebug() {
        LogUtil.enable(false);
        HttpsUtil.setDebug(false);
    }


    /**
     * 手动上报catch到的崩溃异常
     *
     * @param throwable 异常
     * @param msg       自定义log信息
     * @param uploadNow true 立即上报， false 记录到本地异常文件夹，延迟上报
     */
    public static void storeCrash(Throwable throwable, String msg, boolean uploadNow) {
        // Uses data type 1, the caught-exception type.
        storeCrash(throwable, 1, msg, uploadNow);
    }

    /**
     * 手动上报catch到的崩溃异常
     *
     * @param throwable 异常
     * @param dataType  exception类型，1 catch exception
     * @param msg       自定义log信息
     * @param uploadNow true 立即上报， false 记录到本地异常文件夹，延迟上报
     */
    public static void storeCrash(Throwable throwable, int dataType, String msg, boolean uploadNow) {
        // Errors are dropped unless start() has set init; after sampleRelease() they are dropped
        // too.
        if (init) {
            CrashStatisticsManager.getInstance().storeCrash(throwable, dataType, msg, uploadNow);
        }
    }

    /**
     * Bit set of statistic switches. Each enable or disable method sets or clears one bit and
     * returns this for chaining, e.g. Module.disableAll().enableCrash().enableAnr() gives 0x08 |
     * 0x100 = 0x108, so init() starts only crash and ANR, along with the activity watching and
     * customize statistics it always starts.
     */
    public final static class Module {

        private int moduleType;

        public static Module enableAll() {
            return new Module(ALL);
        }

        public static Module disableAll() {
            return new Module(DISABLE);
        }

        private static final int CPU = 0x02;

        private static final int MEMORY = 0x04;

        private static final int DISABLE = 0x00;

        private static final int CRASH = 0x08;

        private static final int LOADTIME = 0x10;

        /**
         * The OR of all eight flag bits: 0x02+0x04+0x08+0x10+0x20+0x40+0x80+0x100 = 0x1fe, leaving
         * bit 0x01 unused. A new flag must be added here too, or enableAll() leaves it off.
         */
        private static final int ALL = 0x1fe;

        private static final int FPS = 0x20;

        private static final int TRAFFIC = 0x40;

        private static final int APPTIME = 0x80;

        private static final int ANR = 0x100;

        private boolean isEnableCpu() {
            return (moduleType & CPU) != 0;
        }

        private boolean isEnableMemory() {
            return (moduleType & MEMORY) != 0;
        }

        /**
         * Private, but readable by PerformanceManager because Module is nested inside it; these
         * bits decide which managers init() and restartSampling() set up.
         */
        private boolean isEnableCrash() {
            return (moduleType & CRASH) != 0;
        }

        private boolean isEnableLoadTime() {
            return (moduleType & LOADTIME) != 0;
        }

        private boolean isEnableFps() {
            return (moduleType & FPS) != 0;
        }

        private boolean isEnableTraffic() {
            return (moduleType & TRAFFIC) != 0;
        }

        private boolean isEnableAppTime() {
            return (moduleType & APPTIME) != 0;
        }

        private boolean isEnableAnr() {
            return (moduleType & ANR) != 0;
        }

        public Module enableCPU() {
            moduleType |= CPU;
            return this;
        }

        public Module enableMemory() {
            moduleType |= MEMORY;
            return this;
        }

        public Module enableCrash() {
            moduleType |= CRASH;
            return this;
        }

        public Module enableLoadTime() {
            moduleType |= LOADTIME;
            return this;
        }

        public Module enableFps() {
            moduleType |= FPS;
            return this;
        }

        public Module enableTraffic() {
            moduleType |= TRAFFIC;
            return this;
        }


        public Module enableAppTime() {
            moduleType |= APPTIME;
            return this;
        }

        public Module enableAnr() {
            moduleType |= ANR;
            return this;
        }

        public Module disableCPU() {
            // Clears only its own bit, e.g. 0x1fe & ~0x02 = 0x1fc, leaving every other flag as it
            // was.
            moduleType &= ~CPU;
            return this;
        }

        public Module disableMemory() {
            moduleType &= ~MEMORY;
            return this;
        }

        public Module disableCrash() {
            moduleType &= ~CRASH;
            return this;
        }

        public Module disableLoadTime() {
            moduleType &= ~LOADTIME;
            return this;
        }

        public Module disableFps() {
            moduleType &= ~FPS;
            return this;
        }

        public Module disableTraffic() {
            moduleType &= ~TRAFFIC;
            return this;
        }

        public Module disableAppTime() {
            moduleType &= ~APPTIME;
            return this;
        }

        public Module disableAnr() {
            moduleType &= ~ANR;
            return this;
        }

        /**
         * Private, so Module instances come only from enableAll() or disableAll().
         */
        private Module(int moduleType) {
            this.moduleType = moduleType;
        }
    }

    /**
     * sampleRelease() runs first and throws when not on the main thread, so the crash and
     * shared-state releases are then skipped too.
     */
    public static void release() {
        sampleRelease();
        crashRelease();
        exitRelease();
    }

    public static void sampleRelease() {
        //确保重启成功
        init = false;
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalStateException("need main thread");
        // Skipped when no full start has stored a context; crash, ANR, activity watching and the
        // environment are left in place either way.
        if (mContext != null) {
            LoadingTimeStatisticsManager.release();
            AppStartupTimeStatisticsManager.release();
            FpsStatisticsManager.release();
            CustomizeStatisticsManager.release();
            TrafficStatisticsManager.getInstance().release();
            SessionManager.getInstance().realease();
        }
    }

    /**
     * Reached only through release(); after it, a start() with mContext still set would not set
     * crash or ANR up again.
     */
    private static void crashRelease() {
        CrashStatisticsManager.getInstance().release();
        AnrStatisticsManager.getInstance().release();
    }

    /**
     * Stops activity watching before releasing the utility singletons, then clears the tag
     * configuration, caches, network client, startup periods and thread manager.
     */
    private static void exitRelease() {
        ActivityUtil.getInstance().stopWatchingActivities();
        ThreadPoolUtil.release();
        ActivityUtil.release();
        //清除tag配置
        ConfigurationManager.release();
        //清除缓存
        CacheManagerFactory.release();
        ReportApiRetrofit.release();
        PeriodsTimes.release();
        //todo 这里会创建
        ThreadManager.getInstance().release();
        // Nulling both makes the next start() take the full init() path; strategyWeakReference is
        // left as is.
        mEnvironment = null;
        mContext = null;
    }

    public static void reportPictureTraffic(String url, int size, String fromWhere) {
        // Not guarded by getContext(), so the traffic manager receives the call even before
        // start().
        TrafficStatisticsManager.getInstance().reportPictureTraffic(url, size, fromWhere);
    }
}
