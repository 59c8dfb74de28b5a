/*
 * Base processor in a chain of log handlers, where each one either handles a log or passes it to
 * mNext. It shares static state across all instances: a single-thread executor that runs
 * background jobs in order, a first-instance flag, an in-memory log list, and a locked file
 * recording the last successful bulk upload. The first instance to be created queues a throttled
 * upload of the logs cached in the database and stores a common-info record. When no activity
 * remains started, the lifecycle callback writes the in-memory logs to the database and runs the
 * throttled upload again. Upload results can create extra ratio records, which are themselves
 * cached in the database.
 */
package com.meituan.android.common.kitefly;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.meituan.android.common.kitefly.utils.CommonInfoUtils;
import com.meituan.android.common.kitefly.utils.CommonUtils;
import com.meituan.android.common.kitefly.utils.Logw;
import com.meituan.android.common.kitefly.utils.ProcessLock;
import com.meituan.android.common.kitefly.utils.RobustApkHashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogProcessor {

    /**
     * When true, and only on Wi-Fi, each upload that gets a result also caches a ratio record.
     */
    static boolean CALCULATE_INDEX;
    /**
     * Next handler in the chain; when it is null, process() ends the chain and returns false.
     */
    LogProcessor mNext;
    final Context mContext;
    protected final LogCacher mCacher;
    private final LogUploader mUploader;
    private final File mRequestTimeFile;
    /**
     * Minimum number of seconds between bulk uploads of cached logs, checked in clearDBInner.
     */
    static int REQUEST_GAP = 5;
    static int REQUEST_THRESHOLD = 20;
    static int BATCH_THRESHOLD = 200;
    private static boolean isApplicationRegister;
    private static volatile boolean isFirst;
    /**
     * A single thread runs all queued jobs one at a time, so the database flush and the upload
     * started by the same stop event never overlap.
     */
    static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private static final Object cacheLock = new Object();

    static final Object arrayLock = new Object();
    /**
     * In-memory log buffer that insertBatchDBInner writes to the database; arrayLock guards that
     * flush.
     */
    static List<Log> logArray = new CopyOnWriteArrayList<Log>();


    LogProcessor(Context context, LogCacher cacher, LogUploader uploader){
        this.mContext = context;
        this.mCacher = cacher;
        this.mUploader = uploader;
        mRequestTimeFile = new File(context.getCacheDir() + "/kitefly", "last_notrealtime_request_time");
        // Only the first instance created in the process triggers the startup upload and the
        // common-info record.
        if (!isFirst) {
            clearDB(); //sdk初始化时处理db中的数据
            reportCommonInfo(context); //sdk第一次初始化时，上报头部信息
            isFirst = true;
        }
    }

    /**
     * Does nothing unless CommonInfoUtils.init succeeds; the record is stored in the database, not
     * uploaded directly.
     */
    private void uploadCommonInfo(final Context context) {
        //存入一条数据到数据库里面
        if (CommonInfoUtils.init(context)) {
            HashMap<String, Object> optionalMap = new HashMap<>();
            optionalMap.put("apkhash", RobustApkHashUtils.readRobustApkHash(context));
            // Status 1 and tag "common_info", with the apk hash in the optional map and the
            // current time as its timestamp.
            Log log = new Log.Builder("").tag("common_info").status(1).optional(optionalMap).ts(System.currentTimeMillis()).build();
            justcachingInDB(log);
        }
    }

    private void clearDB() {
        if(mExecutorService == null) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                clearDBInner();
            }
        });
    }

    private void reportCommonInfo(final Context context) {
        if(mExecutorService == null) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                uploadCommonInfo(context);
            }
        });
    }

    /**
     * app退到后台时，把内存中暂存的日志批量写入数据库
     */
    private void insertExistLog() {
        if(mExecutorService == null) {
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (arrayLock) {
                    insertBatchDBInner();
                }

            }
        });
    }

    /**
     * Returns false when there is nothing to write; the buffer is cleared only after a successful
     * insert, so a failed batch stays for the next flush.
     */
    boolean insertBatchDBInner () {
        if(logArray == null || mCacher == null) {
            return false;
        }
        if(logArray.size() == 0) {
            return false;
        }
        boolean insertLogs = mCacher.insertLogs(logArray);
        if(insertLogs) {
            logArray.clear();
        }
        return insertLogs;
    }

    /**
     * Throttled bulk upload: it runs only when at least REQUEST_GAP seconds have passed since the
     * last recorded request time, and it holds the cross-process lock while doing so.
     */
    private void clearDBInner() {
        ProcessLock lock = null;
        try {
            lock = ProcessLock.lock(mContext);
            long mLastReportTime = obtainRequestTime();
            long mCurrentReportTime = System.currentTimeMillis();
            // With REQUEST_GAP 5 the gap must be at least 5000 ms; a missing time file gives -1,
            // so the first check always passes.
            if (mCurrentReportTime - mLastReportTime >= (REQUEST_GAP * 1000)) {
                Logw.i("FLY_DEBUG", "clearDBInner~");
                boolean result = reportCachedLog();
                // Only a successful upload updates the request time, so a failed attempt can be
                // retried on the next trigger without waiting.
                if (result) {
                    cacheRequestTime(mCurrentReportTime);
                }
            }
        } catch (Throwable e) {
        } finally {
            if(lock != null) {
                try {
                    lock.close();
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * The static flag makes registration happen once per process; if neither the context nor its
     * application context is an Application, the flag stays false and a later call tries again.
     */
    void registerApplicationCallback(Context context) {
        if(!isApplicationRegister) {
            if(context instanceof Application) {
                registerApplicationCallbackInner((Application) context);
                isApplicationRegister = true;
            } else {
                Context appContext = context.getApplicationContext();
                if(appContext != null && (appContext instanceof Application)) {
                    registerApplicationCallbackInner((Application) appContext);
                    isApplicationRegister = true;
                }

            }
        }
    }

    private void registerApplicationCallbackInner(Application application) {
        if(application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // Number of currently started activities; when it reaches zero or below, the app is
            // treated as being in the background.
            private AtomicInteger count = new AtomicInteger(0);

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                try {
                    if(activity != null) {
                        count.incrementAndGet();
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                try {
                    if(activity != null) {
                        count.decrementAndGet();
                    }
                    // In the background the memory buffer is written first, and the upload is
                    // queued after it on the same single thread, so freshly buffered logs can go
                    // out in the same pass.
                    if(count.get() <= 0) {
                        LogProcessor.this.insertExistLog();
                        LogProcessor.this.clearDB();
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns -1 when the file is missing or cannot be read, which makes the next throttle check
     * pass.
     */
    private long obtainRequestTime(){
        ProcessLock lock = null;
        try {
            lock = ProcessLock.lock(mContext);
            File file = mRequestTimeFile;
            if (file.exists()) {
                long requestTime;
                FileInputStream fin = new FileInputStream(file);
                // Read with ObjectInputStream to match the ObjectOutputStream header written by
                // cacheRequestTime.
                ObjectInputStream input = new ObjectInputStream(fin);
                requestTime = input.readLong();
                input.close();
                return requestTime;
            }
        } catch (Throwable t) {
        } finally {
            if(lock != null) {
                try {
                    lock.close();
                } catch (Throwable e) {
                }
            }
        }
        return -1;
    }

    private void cacheRequestTime(long requestTime) {
        File file = mRequestTimeFile;
        ProcessLock lock = null;
        try {
            lock = ProcessLock.lock(mContext);
            if (file.exists()) {
                file.delete();
            }
            // The parent directory under the cache dir may not exist yet, so it is created before
            // the file.
            file.getParentFile().mkdirs();
            file.createNewFile();
            FileOutputStream oStream = new FileOutputStream(file);
            ObjectOutputStream output = new ObjectOutputStream(oStream);
            output.writeLong(requestTime);
            output.flush();
            output.close();
        } catch (Throwable ignored) {
            try{
                // On a write failure the partial file is removed, so a later read returns -1
                // rather than a corrupt value.
                if(file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {

            }
        } finally {
            if(lock != null) {
                try {
                    lock.close();
                } catch (Throwable e) {

                }
            }
        }
    }

    /**
     * Default chain step: hands the log to mNext and returns its result; any exception is recorded
     * as a self-report log and gives false.
     */
    boolean process(Log log) {
        try {
            if(mNext == null) {
                Logw.i("FLY_DEBUG", "BaseProcessor end request~");
                return false;
            }
            return mNext.process(log);
        } catch (Throwable t) {
            reportSelf(t);
        }
        return false;
    }

    boolean process(List<Log> logList) {
        try {
            if (mNext == null) {
                Logw.i("FLY_DEBUG", "BaseProcessor end request~");
                return false;
            }
            return mNext.process(logList);
        } catch (Throwable t) {
            reportSelf(t);
        }
        return false;
    }

    boolean justcachingInDB(Log log){
        if(log == null){
            return false;
        }

        // Returns the cacher's insert result; a null log is never stored.
        return mCacher.inserLog(log);
    }

    /**
     * Turns the throwable into a local crash log and caches it in the database; errors inside this
     * method are ignored.
     */
    void reportSelf(Throwable e){
        try {
            if (e == null) {
                return;
            }
            Log log = LogUtils.reportLocalCrash(e);
            justcachingInDB(log);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Despite its name, it returns the rounded-up mean of every "ts":"digits" value in the
     * payload, or the current time in seconds when there are none or parsing fails.
     */
    private long computeMaxCreatedTime(String log){
        try {
            List<Long> values = new ArrayList<>();
            String pattern = "\"ts\":(\\s)*\"(\\d+)\"";
            Pattern tsPattern = Pattern.compile(pattern);
            Matcher matcher = tsPattern.matcher(log);
            while(matcher.find()) {
                String time = matcher.group(2).trim();
                values.add(Long.parseLong(time));
            }
            if(values.size() == 0) {
                return System.currentTimeMillis()/1000;
            }
            long sum = 0;
            for(long value : values) {
                sum += value;
            }

            // Example: ts values 10 and 13 sum to 23; 23 / 2 = 11.5, and ROUND_UP makes it 12.
            BigDecimal result = new BigDecimal(sum).divide(new BigDecimal(values.size()), BigDecimal.ROUND_UP);
            return result.longValue();
        } catch (Throwable e) {
            return System.currentTimeMillis()/1000;
        }
    }

    boolean reportInputLog(String inputLog){
        Logw.i("FLY_DEBUG", "reportInputLog content:" + inputLog);
        LostRatioStatistics.reportLogic(mContext, inputLog);
        // A null result means no upload outcome, so false is returned and no ratio statistics are
        // updated.
        com.meituan.android.common.kitefly.UploaderResult result = mUploader.triggerNetOpt(inputLog);
        if (result == null) {
            return false;
        } else {
            Logw.i("FLY_DEBUG", "reportInputLog result:" + result.isResult);
            LostRatioStatistics.calculateRatio(mContext);
            if(CommonUtils.isWifiConnected(mContext) && CALCULATE_INDEX) {
                long createTime = computeMaxCreatedTime(inputLog);
                Logw.i("FLY_DEBUG", "reportInputLog createdTime:" + createTime);
                Log log = LogUtils.reportLocalRatio(result.isResult, result.traffic, createTime);
                justcachingInDB(log);
            }
            return result.isResult;
        }
    }

    /**
     * Uploads one log at once and, if that fails, caches it in the database for a later bulk
     * upload.
     */
    boolean reportQuickly(Log log){
        boolean isSucc = false;
        try {
            String populate = LogConvertor.populateLog(mContext, log);
            isSucc = reportInputLog(populate);
            if(!isSucc) {
                justcachingInDB(log);
            }
        } catch (Throwable e) {
            Logw.e("FLY_DEBUG", "LogProcessor reportQuickly", e);
            reportSelf(e);
        }
        return isSucc;
    }

    /**
     * Uploads every cached log payload in turn and deletes the rows of each payload that succeeds,
     * so a partial failure only keeps the failed groups.
     */
    boolean reportCachedLog() {
        boolean isSucc = true;
        synchronized (cacheLock) {
            try {
                // Each map key is one populated upload payload, and its value lists the database
                // rows that payload contains.
                Map<String, List<LogEntity>> logs = mCacher.queryLogs();
                Map<String, List<LogEntity>> map = LogConvertor.populateCacheLog(mContext, logs);
                for(Map.Entry<String, List<LogEntity>> entry: map.entrySet()) {
                    boolean result = reportInputLog(entry.getKey());
                    // The overall result is true only if every group succeeded; an empty map
                    // leaves it true.
                    isSucc &= result;
                    // 上报成功的日志清理数据库
                    if (result) {
                        for (LogEntity entity : entry.getValue()) {
                            mCacher.deleteUploadedLog(String.valueOf(entity._id));
                        }
                    }
                }
            } catch (Exception e) {
                Logw.e("FLY_DEBUG", "LogProcessor reportCachedLog", e );
                reportSelf(e);
                isSucc = false;
            }
            // Records the time only when all groups succeeded, which resets the REQUEST_GAP
            // throttle.
            if (isSucc) {
                cacheRequestTime(System.currentTimeMillis());
            }
        }
        return isSucc;
    }
}
