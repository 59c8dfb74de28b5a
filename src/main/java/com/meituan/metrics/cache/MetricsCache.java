/*
 * Holds live metrics in an in-memory queue and persists ANR, crash and store-crash records. Each
 * metric that enqueue accepts goes to the listener from Metrics at once and stays queued until
 * drainPending empties it. Records go through the DAO classes, come back newest first up to the
 * limits in the Metrics config, and are deleted by guid. init must open the shared CacheDatabase
 * first; before that, DAO inserts fail to -1 and loads return empty lists.
 */
package com.meituan.metrics.cache;

import android.content.Context;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.anr.AnrInfo;
import com.meituan.metrics.cache.db.AnrDao;
import com.meituan.metrics.cache.db.CacheDatabase;
import com.meituan.metrics.cache.db.CrashDao;
import com.meituan.metrics.cache.db.StoreCrashDao;
import com.meituan.metrics.crash.CrashInfo2;
import com.meituan.metrics.model.BaseMetric;
import com.meituan.metrics.util.thread.SafeRunnable;
import com.meituan.metrics.util.thread.ThreadManager;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MetricsCache {

    private static MetricsCache instance;

    /**
     * The queue never grows past this cap, which defaults to the same bound a LinkedBlockingQueue
     * has anyway.
     */
    private int maxSize = Integer.MAX_VALUE;
    private BlockingQueue<BaseMetric> queue;

    public MetricsCache() {
        queue = new LinkedBlockingQueue<>();
    }

    /**
     * Creation is checked a second time under the class lock so that concurrent first callers
     * create only one instance.
     */
    public static MetricsCache getInstance() {
        if (instance == null) {
            synchronized (MetricsCache.class) {
                if (instance == null) {
                    instance = new MetricsCache();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        CacheDatabase.getInstance().open(context);
    }

    /**
     * Runs the listener on the thread that called enqueue.
     */
    private void dispatch(final BaseMetric metric) {
        Metrics.getInstance().getMetricListener().onNewMetric(metric);
    }

    /**
     * Dispatch happens only after offer succeeds, so the listener never sees a null metric or one
     * turned away by maxSize.
     */
    public void enqueue(BaseMetric metric) {
        if (metric != null && queue.size() < maxSize && queue.offer(metric)) {
            dispatch(metric);
        }
    }

    /**
     * The write always runs off the caller's thread, so the row may not exist yet when this
     * returns.
     */
    public void saveAnr(final AnrInfo anr) {
        ThreadManager.getInstance().runSafeTask(new SafeRunnable() {
            @Override
            public void runTask() {
                AnrDao.insert(anr);
            }
        });
    }

    public void saveCrash(final CrashInfo2 crash, boolean immd) {
        // 保存crash日志，immd为true时同步写入
        if (immd) {
            CrashDao.insert(crash);
        } else {
            ThreadManager.getInstance().runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    CrashDao.insert(crash);
                }
            });
        }

    }

    public void saveStoreCrash(final CrashInfo2 crash, boolean immd) {
        // 保存store crash日志，immd为true时同步写入
        if (immd) {
            StoreCrashDao.insert(crash);
        } else {
            // 异步保存store crash
            ThreadManager.getInstance().runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    StoreCrashDao.insert(crash);
                }
            });
        }

    }

    /**
     * Moves every queued metric into dest and removes them from the queue.
     */
    public void drainPending(Collection<? super BaseMetric> dest) {
        queue.drainTo(dest);
    }

    /**
     * The results are newest first by row id and capped at the configured crash query limit.
     */
    public List<CrashInfo2> loadCrashes() {
        return CrashDao.queryLatest(Metrics.getInstance().getConfig().getCrashQueryLimit());
    }

    public List<CrashInfo2> loadStoreCrashes() {
        return StoreCrashDao.queryLatest(Metrics.getInstance().getConfig().getStoreCrashQueryLimit());
    }

    public List<AnrInfo> loadAnrs() {
        return AnrDao.queryLatest(Metrics.getInstance().getConfig().getAnrQueryLimit());
    }

    /**
     * A null array is skipped. Otherwise the array becomes the bound arguments of guid=?, and the
     * result of the delete is not returned.
     */
    public void deleteCrashes(String[] crashGuid) {
        if (crashGuid != null)
            CrashDao.deleteByGuid(crashGuid);
    }

    public void deleteStoreCrashes(String[] crashGuid) {
        if (crashGuid != null)
            StoreCrashDao.deleteByGuid(crashGuid);
    }

    public void deleteAnrs(String[] anrGuid) {
        if (anrGuid != null)
            AnrDao.deleteByGuid(anrGuid);
    }

}
