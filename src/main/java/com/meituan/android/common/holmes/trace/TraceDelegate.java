/*
 * A process-wide singleton that links instrumented code to the trace pipeline and controls whether
 * it runs. init builds the Producer, which starts its threads, wires the database manager's
 * callbacks and registers activity callbacks that request an asynchronous flush when an activity
 * stops. trace and log are the entry points from app code, and parse applies a JSON config.
 * setRunStatus(false) and error turn tracing off and tear the pipeline down. syncFlush queues a
 * type 2 marker and waits up to 800 ms for the consumer to count down the latch.
 */
package com.meituan.android.common.holmes.trace;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.HolmesPreferences;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.TraceConfig;
import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.android.common.holmes.db.TraceDBManager;
import com.meituan.android.common.holmes.util.GsonUtil;
import com.meituan.android.common.holmes.util.HolmesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 连接trace 与各个模块的代理
 * Producer 开始生产
 *
 */

public class TraceDelegate {

    /**
     * Once this is false, parse ignores later configs and the producer and consumer threads exit
     * their loops.
     */
    private volatile boolean isRun = true;
    private volatile boolean isEnableLog = true;
    // 是否允许手动调用trace dump功能
    private volatile boolean isEnableDump = true;
    /**
     * This latch is non-null only while a syncFlush is waiting; the consumer counts it down when
     * it finishes a type 2 batch.
     */
    private volatile CountDownLatch countDownLatchCache;
    private Producer producer;
    private String versionName;
    private TraceActivityLifecycleCallbacks activityLifecycleCallbacks;


    /**
     * A holder class: the JVM creates the instance on the first getInstance call, with
     * class-initialization thread safety.
     */
    private static class Sub {
        private static final TraceDelegate INSTANCE = new TraceDelegate();
    }

    public static TraceDelegate getInstance() {
        return Sub.INSTANCE;
    }

    private TraceDelegate() {
    }


    /**
     * Until producer is set here, trace returns at once and log goes straight to local logging.
     */
    public void init() {
        producer = new Producer();
        TraceDBManager.getInstance().init(Holmes.getContext(), new TraceDBManager.OnTraceListener() {
            @Override
            public void onError(Throwable e, boolean isRun) {
                error(e, isRun);
            }

            @Override
            public int getMaxMethodCount() {
                return Holmes.getStrategy().maxTraceMethodCount();
            }

            @Override
            public boolean setTaskTag(int taskId, int taskType) {
                // Lets the database manager request a task-marked flush through the producer
                // queue.
                return producer.setTaskType(taskId, taskType);
            }
        });

        if (Holmes.getContext() instanceof Application) {
            Application a = (Application) Holmes.getContext();
            activityLifecycleCallbacks = new TraceActivityLifecycleCallbacks();
            a.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }

        versionName = HolmesUtil.getVersionName(Holmes.getContext());
    }

    public void initOnPush() {
        TraceDBManager.getInstance().init(Holmes.getContext(), null);
    }


    public boolean isRun() {
        return isRun;
    }

    /**
     * Stopping unregisters the activity callbacks and clears the producer; passing true only sets
     * the flag.
     */
    public void setRunStatus(boolean run) {
        isRun = run;
        if (!run) {
            cleanup();
        }
    }

    public void setEnableLog(boolean isEnableLog) {
        this.isEnableLog = isEnableLog;
    }

    public boolean isEnableDump() {
        return this.isEnableDump;
    }

    public void setEnableDump(boolean isEnableDump) {
        this.isEnableDump = isEnableDump;
    }

    public void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // A stopped tracer ignores configs, so a config cannot turn tracing back on.
        if (!isRun()) {
            return;
        }
        Gson gson = new Gson();
        TraceConfig traceConfig = gson.fromJson(json, TraceConfig.class);
        // This is applied before the log and dump flags; if the config disables tracing, cleanup
        // runs first.
        setRunStatus(traceConfig.isEnabled());
        setEnableLog(traceConfig.isEnableLog());
        setEnableDump(traceConfig.isEnableDump());
    }

    /**
     * Called from instrumented methods. Any throwable is caught and turns tracing off through
     * error(e, false) instead of reaching the caller.
     */
    public void trace(final String method) {
        try {
            //先判断数据本身
            if (!isRun()) {
                return;
            } else if (producer == null) {
                return;
            }
            producer.trace(method, Thread.currentThread(), versionName);
        } catch (Throwable e) {
            error(e, false);
        }
    }


    public void log(String tag, String msg) {
        if (!isEnableLog) {
            return;
        }
        Thread thread = Thread.currentThread();
        // Without a running producer, the log is built and uploaded on the calling thread as a
        // one-record list.
        if (!isRun() || producer == null) {
            TraceLog traceLog = new TraceLog(-1L, msg, Process.myPid(), thread.getId(), thread.getName(), versionName, System.currentTimeMillis());
            traceLog.tag = tag;
            traceLog.localLog = true;
            List<TraceLog> traceLogs = new ArrayList<>();
            traceLogs.add(traceLog);
            logLocal(tag, traceLogs);
        } else {
            producer.log(tag, msg, versionName, thread);
        }
    }


    /**
     * Serializes the records to JSON with Gson and passes them, with the APK hash as optional
     * info, to the local log library; an empty tag becomes unknow.
     */
    public void logLocal(String tag, List<TraceLog> logs) {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        Gson gson = GsonUtil.getGson();
        String msg = gson.toJson(logs);
        Map<String, Object> optionalInfo = new HashMap<>();
        optionalInfo.put("appHash", Holmes.getRobustApkHash());
        if (Holmes.isDebug()) {
            Log.i("LogLocal", "[TraceDelegate]" + tag + " - " + msg);
        }
        tag = TextUtils.isEmpty(tag) ? "unknow" : tag;

        Babel.logLocalNew(new com.meituan.android.common.kitefly.Log.Builder(msg)
                .tag(tag)
                .optional(optionalInfo)
                .build());
    }

    public List<List<TraceLog>> getTraceLog(String startTime, int timeOffset, int timeByHour, int limit) {
        return TraceDBManager.getInstance().queryTraceLog(startTime, timeOffset, timeByHour, limit);
    }

    public String getDbPath() {
        return TraceDBManager.getInstance().getDbPath();
    }

    public int getTraceLogCount() {
        return TraceDBManager.getInstance().getTraceLogCount();
    }


    public Set<String> getBlackList() {
        if (producer == null) {
            return HolmesPreferences.getInstance().getBlackList();
        }
        return producer.getBlackSet();
    }


    private void cleanup() {
        if (Holmes.getContext() != null
                && (Holmes.getContext()) instanceof Application
                && activityLifecycleCallbacks != null) {
            ((Application) Holmes.getContext()).unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        if (producer != null) {
            producer.clear();
        }
    }


    /**
     * Returns false if tracing is not running, if a flush is already waiting, or if the wait is
     * interrupted. It returns true after the await even when the 800 ms expire first, including
     * when the marker could not be queued.
     */
    public boolean syncFlush() {
        if (!isRun() || producer == null) {
            return false;
        }

        if (countDownLatchCache != null) {
            //一次crash 可以对应一次countDown 所以理论上不会阻塞.
            return false;
        } else {
            countDownLatchCache = new CountDownLatch(1);
        }

        // taskType 2: 由消费者写入后释放 countDownLatch
        producer.setTaskType(2);

        try {
            //最多等待 800ms 让消费者写入完成
            countDownLatchCache.await(800, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            if (Holmes.isDebug()) {
                e.printStackTrace();
            }
            return false;
        } finally {
            // The latch is cleared on every path so the next flush can create its own.
            countDownLatchCache = null;
        }

        return true;

    }


    /**
     * A type 1 marker writes the current batch without anyone waiting for it.
     */
    private void asyncflush() {
        if (!isRun() || producer == null) {
            return;
        }
        producer.setTaskType(1);
    }


    /**
     * The isRun argument decides whether tracing continues; false also tears down the pipeline
     * before the crash is reported asynchronously.
     */
    public void error(Throwable throwable, boolean isRun) {
        this.setRunStatus(isRun);
        Reporter.reportCrashAsync(throwable);
    }

    public void notifyCrashCountDownLatch() {
        if (countDownLatchCache != null) {
            countDownLatchCache.countDown();
        }
    }


    /**
     * Only onActivityStopped acts, asking for a flush of buffered records when an activity is
     * stopped.
     */
    private class TraceActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            asyncflush();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
