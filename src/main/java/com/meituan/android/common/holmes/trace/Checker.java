/*
 * Watches trace records for methods that are called too often and adds them to a persisted
 * blacklist, so later calls to them are skipped. Producer feeds each record into add on its
 * producer thread. add buffers records in a pool and runs a same-timestamp fast check inline, then
 * hands a snapshot of the pool to a background single-thread executor that counts repeats.
 * register swaps in a new blacklist set and saves it with the current APK hash. On construction
 * the saved list is reused only when that hash is unchanged.
 */
package com.meituan.android.common.holmes.trace;

import android.os.Process;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.HolmesPreferences;
import com.meituan.android.common.holmes.bean.TraceLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 检查高频调用的方法, 并加入黑名单
 *
 */

public class Checker {

    /**
     * Once the blacklist holds more than this many entries (1501 or more), add returns at once, so
     * no further methods are pooled or blacklisted.
     */
    private static final int BLACK_LIST_MAX_SIZE = 1500;
    /**
     * A pool that reaches this size triggers the strict check, which needs 50 matches each within
     * 25 ms of the previous match.
     */
    private static final int POOL_SIZE = 1000;
    /**
     * This is the minimum span of the pool, in TraceLog.time units (set from currentTimeMillis by
     * Producer), before the looser 15-match check may run.
     */
    private static final int CHECK_TIME_MIN_INTERVAL = 375;
    /**
     * Traces from threads whose names start with any of these prefixes are ignored; checkThread
     * matches them with startsWith.
     */
    private static final String[] FILTER_THREAD = {"Timer-", "daemon", "tunnel_in", "tunnel_send", "shark_sdk", "statistic", "analyse", "ping"};


    /**
     * The set is replaced rather than mutated in register, and is volatile, so readers on other
     * threads see either the whole old set or the whole new one.
     */
    private volatile Set<String> blackSet;

    /**
     * The pool is used only by the thread calling add; the executor works on a copy of it.
     */
    private List<TraceLog> checkPool;

    private long startTime;

    private long lastTime;

    private final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * This flag is true while an executor pass runs; add then drops or keeps records instead of
     * scheduling another pass.
     */
    private AtomicBoolean checking = new AtomicBoolean(false);

    /**
     * Caches each thread's filter answer, so a thread name is matched against the prefixes only on
     * that thread's first trace.
     */
    private ThreadLocal<Boolean> threadChecker = new ThreadLocal<>();

    /**
     * Holds per-method call counts for the current timestamp only; fastCheck clears it whenever
     * the timestamp changes.
     */
    private Map<String, Integer> oneSecondCount = new HashMap<>();


    Checker() {
        checkPool = new ArrayList<>(POOL_SIZE);
        initBlackList();
    }


    private void initBlackList() {
        String lastHash = HolmesPreferences.getInstance().getRobustApkHash();
        String currentHash = Holmes.getRobustApkHash();
        // Both hashes must be non-empty and equal. On a first run or with a new APK, the list
        // starts empty and that empty list overwrites the saved one.
        if (!TextUtils.isEmpty(currentHash) && !TextUtils.isEmpty(lastHash) && TextUtils.equals(lastHash, currentHash)) {
            //hash 未变化, 沿用已保存的黑名单
            blackSet = HolmesPreferences.getInstance().getBlackList();
            if (blackSet == null) {
                blackSet = new HashSet<>();
            }
        } else {
            //否则将黑名单重置
            blackSet = new HashSet<>();
            HolmesPreferences.getInstance().setBlackList(blackSet);
        }
    }


    public void add(TraceLog traceLog) {

        if (blackSet != null && blackSet.size() > BLACK_LIST_MAX_SIZE) {
            return;
        }

        final String method = traceLog.methodNumber;

        // Methods already blacklisted are neither pooled nor counted again.
        if (checkMethod(method)) {
            return;
        }


        final long time = traceLog.time;
        // startTime marks the first record of each pool fill; it starts the time window tested
        // below.
        if (checkPool.size() == 0) {
            startTime = time;
        }

        checkPool.add(traceLog);

        fastCheck(method, time);

        int poolSize = checkPool.size();
        // When the pool is full and a pass is running, the records are discarded; otherwise they
        // are scanned for 50 close-spaced repeats.
        if (poolSize >= POOL_SIZE) {
            if (checking.get()) {
                checkPool.clear();
                return;
            }
            identifyInternal(50, 25L);
            return;
        }

        final long now = time;
        // Example: the pool starts at t=1000 and holds 15 records at t=1400. Since 400 > 375, any
        // method that appears 16 times in the snapshot (its first record plus 15 later matches) is
        // registered. If a pass is running, the records stay pooled and keep growing.
        if (now - startTime > CHECK_TIME_MIN_INTERVAL && poolSize >= 15) {
            if (checking.get()) {
                return;
            }
            identifyInternal(15, null);
        }
    }


    /**
     * Counts calls of each method that share the exact timestamp of the previous record. The first
     * record at each new timestamp is not counted, so a method that opens a timestamp is
     * registered on its 11th call there, and on its 10th call otherwise.
     */
    private void fastCheck(String method, long now) {
        if (lastTime != 0 && lastTime != now) {
            oneSecondCount.clear();
        }
        if (lastTime == now) {
            Integer count = oneSecondCount.get(method);
            if (count == null) {
                count = 0;
            }
            count++;
            //如果同一时刻内调用达到 10 次
            if (count >= 10) {
                register(method);
            }
            oneSecondCount.put(method, count);
        }
        lastTime = now;
    }

    /**
     * The answer is cached per thread on first use. An empty name returns false without caching,
     * so that thread is checked again on its next trace.
     */
    boolean checkThread(String thread) {
        Boolean aBoolean = threadChecker.get();
        if (aBoolean != null) {
            return aBoolean;
        } else if (TextUtils.isEmpty(thread)) {
            return false;
        }
        for (String t : FILTER_THREAD) {
            if (thread.startsWith(t)) {
                threadChecker.set(true);
                return true;
            }
        }
        threadChecker.set(false);
        return false;
    }

    boolean checkMethod(String method) {
        return blackSet != null && blackSet.contains(method);
    }

    /**
     * Reads the persisted list from preferences, not the in-memory blackSet.
     */
    Set<String> getBlackSet() {
        Set<String> blackList = HolmesPreferences.getInstance().getBlackList();
        if (blackList == null) {
            return null;
        }
        return blackList;
    }


    /**
     * Snapshots and clears the pool on the caller's thread, then scans the copy in the background.
     * For each distinct method not yet blacklisted, it counts later records of the same method.
     * With timeRate null every later match counts; otherwise a match counts only when it falls
     * within timeRate of the previous match. Example with 25: matches at 0, 10, 40 and 50 give
     * gaps of 10, 30 and 10, so count reaches 2.
     */
    private void identifyInternal(final int largerThan, final Long timeRate) {
        final List<TraceLog> checkList = new ArrayList<>(checkPool);
        checkPool.clear();
        if (singleThreadExecutor.isShutdown()) {
            return;
        }
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (!checking.compareAndSet(false, true)) {
                    return;
                }
                int len = checkList.size();
                List<String> bucket = new ArrayList<>();
                for (int i = 0, n = len; i < n; i++) {

                    TraceLog traceLog1 = checkList.get(i);
                    if (traceLog1 == null || traceLog1.methodNumber == null) {
                        continue;
                    } else if (checkMethod(traceLog1.methodNumber)) {
                        continue;
                    } else if (bucket.contains(traceLog1.methodNumber)) {
                        continue;
                    }

                    bucket.add(traceLog1.methodNumber);
                    long timeF = traceLog1.time;
                    int count = 0;

                    for (int j = i + 1; j < n; j++) {

                        TraceLog traceLog = checkList.get(j);
                        if (traceLog == null || traceLog.methodNumber == null) {
                            continue;
                        }
                        boolean equals = traceLog1.methodNumber.equals(traceLog.methodNumber);
                        if (!equals) {
                            continue;
                        }
                        if (timeRate == null) {
                            count++;
                            if (count >= largerThan) {
                                register(traceLog1.methodNumber);
                                break;
                            }
                        } else {
                            long timeT = traceLog.time;
                            long value = timeT - timeF;
                            if (value <= timeRate) {
                                count++;
                            }
                            if (count >= largerThan) {
                                register(traceLog1.methodNumber);
                                break;
                            }
                            timeF = timeT;
                        }
                    }
                }
                // Clearing the flag lets add schedule the next pass.
                checking.set(false);
            }
        });
    }

    public void shutDown() {
        singleThreadExecutor.shutdown();
    }

    /**
     * Builds a new set, publishes it, then persists it together with the current APK hash, so
     * initBlackList reuses it on the next start with the same hash.
     */
    private void register(String method) {
        Set<String> temp = new HashSet<>(blackSet);
        temp.add(method);
        blackSet = temp;
        HolmesPreferences.getInstance().setBlackList(temp);
        HolmesPreferences.getInstance().setRobustApkHash(Holmes.getRobustApkHash());
    }

}
