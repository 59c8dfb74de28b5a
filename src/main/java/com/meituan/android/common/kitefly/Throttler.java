/*
 * Buffers single logs between callers and the upload processor, dropping some and refusing floods.
 * reportThtottle hands each log to the producer thread, where throttleInner drops blacklisted tags
 * and rate-limited catchexception logs, then waits under the shared fair lock while the queue
 * holds 500 entries before appending. The consumer thread loops forever, taking logs under the
 * same lock and calling the processor outside it. While the queue is full, judgeIsRefuse
 * blacklists tags that fill at least half of it within a 30 ms span, and the blacklist is static,
 * so every instance shares it.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.kitefly.utils.Logw;
import com.meituan.android.common.kitefly.utils.ProcessLock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * description: 作为上传的缓冲控制
 */
public class Throttler {
    /**
     * Capacity of logQueues: the producer blocks once the size equals this, and half of it (250)
     * is the count at which a tag can be blacklisted.
     */
    private static final int QUEUE_SIZE = 500;

    /**
     * A tag whose queued timestamps span less than this many milliseconds counts as a burst in
     * calSameTypeGap.
     */
    private static final long smallGap = 30;//ms

    private final Context mContext;
    /**
     * Fair lock guarding each check-then-act on logQueues; both conditions belong to it, so await
     * and signal must happen while it is held.
     */
    private final ReentrantLock lock;

    private final Condition notFull;
    private final Condition notEmpty;

    private OperateThread productor;
    private OperateThread mConsumer;
    private LogProcessor mLogProcessor;

    /**
     * Tags whose logs are dropped on arrival; static, so a tag refused by one instance is refused
     * by all, and nothing in this class removes entries.
     */
    private static final Set<String> blackList= Collections.synchronizedSet(new HashSet<String>());

    //生产者产生数据以队列来实现
    private final ConcurrentLinkedQueue<Log> logQueues = new ConcurrentLinkedQueue<>();

    /**
     * Starts both worker threads and posts the consumer loop at once, so the consumer is already
     * waiting on notEmpty before any log arrives; mLogProcessor is only used for reporting errors.
     */
    Throttler(Context context,  LogProcessor processor) {
        mContext = context;
        lock = new ReentrantLock(true);
        notEmpty = lock.newCondition();
        notFull = lock.newCondition();

        if (productor == null) {
            productor = new OperateThread("productor", processor);
            productor.start();
            productor.prepareHandler();
        }
        if (mConsumer == null) {
            mConsumer = new OperateThread("consumer", processor);
            mConsumer.start();
            mConsumer.prepareHandler();
            mConsumer.postTask(new Runnable() {
                // These counters live in the runnable, are touched only by the consumer thread and
                // advance only in debug mode.
                int count = 0;
                int successCount = 0;
                int failedCount = 0;

                @Override
                public void run() {
                    try {
                        while (true) {
                            long start = -1;
                            if (KiteFly.isDebug) {
                                start = System.currentTimeMillis();
                            }

                            Log log = null;
                            ReentrantLock lock = Throttler.this.lock;
                            try {
                                lock.lockInterruptibly();
                            } catch (InterruptedException e) {
                            }
                            // Polls inside the lock and signals notFull so a producer blocked on a
                            // full queue can append; looping on the size guards against waking
                            // with nothing to take.
                            try {
                                while (logQueues.size() == 0) {
                                    notEmpty.await();
                                }
                                log = logQueues.poll();
                                notFull.signal();
                            } finally {
                                lock.unlock();
                            }
                            if (log == null || processor == null) {
                                continue;
                            }

                            boolean isDealSuccess;
                            // Processing runs after unlock so a slow upload does not hold up
                            // producers; a throw here is reported and the loop moves on to the
                            // next log instead of ending.
                            try {
                                isDealSuccess = processor.process(log); //调用上传模块
                            } catch (Throwable e) {
                                Logw.e("FLY_DEBUG", "Throttler mConsumer", e);
                                if (mLogProcessor != null) {
                                    mLogProcessor.reportSelf(e);
                                }
                                continue;
                            }
                            if (KiteFly.isDebug) {
                                if (isDealSuccess) {
                                    successCount++;
                                } else {
                                    failedCount++;
                                }
                                Logw.i("FLY_DEBUG", "log tag:" + log.tag);
                                Logw.i("FLY_DEBUG", "log info:" + log.log);
                                Logw.i("FLY_DEBUG", "log count:" + (++count));
                                Logw.i("FLY_DEBUG", "log success count:" + successCount);
                                Logw.i("FLY_DEBUG", "log fail count:" + failedCount);
                                Logw.i("FLY_DEBUG", "log duration:" + (System.currentTimeMillis() - start));
                                Logw.i("FLY_DEBUG", "log end:" + System.currentTimeMillis());
                                Logw.i("FLY_DEBUG", "log env:" + Thread.currentThread().getName());
                            }
                        }
                    } catch (Throwable e) {
                        // Only errors escaping the per-log handling reach here; they end the loop
                        // and are reported once.
                        Logw.e("FLY_DEBUG", "Throttler mConsumer", e);
                        if (mLogProcessor != null) {
                            mLogProcessor.reportSelf(e);
                        }
                    }
                }
            });
        }

        mLogProcessor = processor;
    }

    //按小时限制 catchexception 的上报次数
    boolean needLimit(String tag) {
        // Only the catchexception tag is limited, using a window start and a count stored per tag
        // in a file; a negative duration from a clock set back also resets the window, and an
        // unreadable file limits the log.
        if (!"catchexception".equals(tag)) {
            return false;
        }
        long millis = System.currentTimeMillis();
        TagInfo initTime = obtainInitTime(tag);
        if (initTime == null) {
            //说明异常
            return true;
        } else {
            //当前时间减去最后一次时间，判断是否大于1小时
            long lastTime = initTime.lastTime;
            long duration = millis - lastTime;
            if (duration < 0 || duration > (60 * 60 * 1000)) {
                //重置时间标记
                cacheInitTime(tag, System.currentTimeMillis(), 0);
                return false;
            } else {
                //次数限制
                int count = initTime.count;
                // Trace: with no file the stored time is 0, so the window resets to now with count
                // 0 and the log passes; later calls in the hour store count+1 and keep the start,
                // so counts 0 through 9 pass and the call that sees 10 is limited, 11 logs per
                // window.
                if (count >= 10) {
                    return true;
                } else {
                    //标记实现发送次数
                    cacheInitTime(tag, lastTime, ++count);
                    return false;
                }
            }
        }
    }

    private File getInitFile(String tag) {
        // One state file per tag, at <cache dir>/kitefly/<tag>_last_report.
        return new File(mContext.getCacheDir() + "/kitefly", tag + "_last_report");
    }

    /**
     * Reads under a cross-process lock; a missing file yields zeros, which needLimit treats as an
     * expired window, and any read error yields null, which needLimit treats as limited. The
     * long-then-int order must match cacheInitTime.
     */
    private TagInfo obtainInitTime(String tag) {
        TagInfo tagInfo;
        ObjectInputStream objectInputStream = null;
        ProcessLock processLock = null;
        try {
            processLock = ProcessLock.lock(mContext);
            File file = getInitFile(tag);
            if (!file.exists()) {
                tagInfo = new TagInfo();
                tagInfo.lastTime = 0l;
                tagInfo.count = 0;
                return tagInfo;
            }
            objectInputStream = new ObjectInputStream(new FileInputStream(file));
            tagInfo = new TagInfo();
            tagInfo.lastTime = objectInputStream.readLong();
            tagInfo.count = objectInputStream.readInt();

            return tagInfo;
        } catch (Throwable e) {
            return null;
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Throwable e) {
                    //ignore
                }
            }

            if (processLock != null) {
                try {
                    processLock.close();
                } catch (Throwable e) {
                    //ignore
                }
            }
        }
    }

    /**
     * Rewrites the file under the same process lock: delete, create parent dirs, write long then
     * int. On failure the partial file is removed, so the next read finds no file and starts a
     * fresh window instead of failing.
     */
    private void cacheInitTime(String tag, long millis, int count) {
        ProcessLock processLock = null;
        File file = null;
        ObjectOutputStream stream = null;
        try {
            processLock = ProcessLock.lock(mContext);
            file = getInitFile(tag);
            if (file.exists()) {
                file.delete();
            }
            file.getParentFile().mkdirs();
            file.createNewFile();
            stream = new ObjectOutputStream(new FileOutputStream(file));
            stream.writeLong(millis);
            stream.writeInt(count);
            stream.flush();
        } catch (Throwable e) {
            //写入失败时删除残缺文件
            try {
                if (file != null && file.exists()) {
                    file.delete();
                }
            } catch (Exception e1) {
                //ignore
            }
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Throwable e) {
                //ignore
            }

            try {
                if (processLock != null) {
                    processLock.close();
                }
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    /**
     * Runs on the producer thread. Lost-ratio accounting happens before the blacklist and limit
     * checks, so logs they drop are still counted; logs with status 2 are not counted.
     */
    private void throttleInner(Log log) {
        if (log == null) {
            return;
        }
        try {
            if (log.status != 2) {
                LostRatioStatistics.happenLogic(mContext);
            }

            if (blackList.contains(log.tag)) {
                return;
            }

            if (needLimit(log.tag)) {
                return;
            }

            ReentrantLock lock = Throttler.this.lock;
            try {
                lock.lockInterruptibly();
            } catch (InterruptedException e) {
            }
            try {
                //队列满时等待
                Logw.i("FLY_DEBUG", "logQueues's length" + logQueues.size());
                // Before each wait on a full queue the contents are checked for floods;
                // blacklisting affects only later arrivals, because logs already queued stay and
                // are still consumed.
                while (QUEUE_SIZE == logQueues.size()) {
                    //判断是否进入黑名单
                    judgeIsRefuse();
                    notFull.await();
                }

                logQueues.offer(log);
                notEmpty.signal();
            } finally {
                lock.unlock();
            }
        } catch (Throwable e) {
            Logw.e("FLY_DEBUG", "Throttler productor", e);
            if (mLogProcessor != null) {
                mLogProcessor.reportSelf(e);
            }
        }
    }

    /**
     * Only posts to the producer thread, so callers return at once even when the queue is full and
     * the producer is blocked.
     */
    void reportThtottle(final Log log) {
        productor.postTask(new Runnable() {
            @Override
            public void run() {
                throttleInner(log);
            }
        });
    }

    /**
     * Per tag, finds the earliest and latest timestamps and returns tags whose span is under
     * smallGap. Example: tag a at 1000, 1010 and 1025 spans 25 ms and is returned; a tag with a
     * single log spans 0 and is returned too. A ts of zero or less is replaced by the current
     * time, written back into the log itself.
     */
    private Set<String> calSameTypeGap(Queue<Log> queue) {
        Set<String> set = new HashSet<>();
        if (queue == null) {
            return set;
        }

        Iterator<Log> it = queue.iterator();
        Map<String, Long> map = new HashMap<>();
        Map<String, Long> mapReverse = new HashMap<>();
        while (it.hasNext()) {
            Log log = it.next();

            String tag = log.tag;
            long ts = log.ts;
            if (ts <= 0) {
                ts = System.currentTimeMillis();
                log.ts = ts;
            }

            Long prevMillis = map.get(tag);
            if (prevMillis == null) {
                map.put(tag, ts);
            } else if (ts < prevMillis) {
                map.put(tag, ts);
            }

            Long prevMillisReverse = mapReverse.get(tag);
            if (prevMillisReverse == null) {
                mapReverse.put(tag, ts);
            } else if (ts > prevMillisReverse) {
                mapReverse.put(tag, ts);
            }
        }

        Iterator<Map.Entry<String, Long>> mapIter = map.entrySet().iterator();
        while (mapIter.hasNext()) {
            Map.Entry<String, Long> item = mapIter.next();
            String tag = item.getKey();
            Long millis = item.getValue();

            Long lastTime = mapReverse.get(tag);
            if (lastTime != null && millis != null) {
                long duration = lastTime - millis;
                if (duration < smallGap) {
                    set.add(tag);
                }
                Logw.i("FLY_DEBUG", "calSameTypeGap::" + tag + ":" + duration);
            }
        }

        return set;
    }

    /**
     * Counts logs per non-empty tag and returns tags with at least 250 entries, half of a full
     * queue, so from 500 entries at most two tags qualify.
     */
    private Set<String> calDiffTypeCounts(Queue<Log> queue) {
        Set<String> set = new HashSet<>();
        if (queue == null) {
            return set;
        }

        Map<String, Integer> map = new HashMap<>();
        Iterator<Log> it = queue.iterator();
        while (it.hasNext()) {
            Log log = it.next();
            String tag = log.tag;
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            Integer count = map.get(tag);
            if (count == null) {
                map.put(tag, 1);
            } else {
                map.put(tag, count + 1);
            }
        }

        Iterator<Map.Entry<String, Integer>> mapIter = map.entrySet().iterator();
        while (mapIter.hasNext()) {
            Map.Entry<String, Integer> item = mapIter.next();
            if (item.getValue() >= (QUEUE_SIZE / 2)) {
                set.add(item.getKey());
            }
            Logw.i("FLY_DEBUG", "calDiffTypeCounts::" + item.getKey() + ":" + item.getValue());
        }

        return set;
    }

    /**
     * 当前队列中同超过1/2比例的tag满足间隔小于smallGap时拒绝该tag的所有上报
     *
     * CALL WHEN ONLY LOCK IS ON!!!
     */
    private void judgeIsRefuse() {
        // A tag is refused only if it is in both sets, for example 300 queued logs of one tag all
        // within 20 ms; empty tags never qualify because calDiffTypeCounts skips them.
        Set<String> diffSet = calDiffTypeCounts(logQueues);
        Set<String> gapSet = calSameTypeGap(logQueues);

        Set<String> finalSet = new HashSet<>();
        finalSet.addAll(diffSet);
        finalSet.retainAll(gapSet);
        blackList.addAll(finalSet);

        if (!blackList.isEmpty()) {
            Logw.i("FLY_DEBUG", "backlist is not empty~" + blackList.toString());
        }
    }

    /**
     * Persisted state for one tag: the window start in milliseconds and the logs counted since it.
     */
    private static class TagInfo {
        long lastTime;
        int count;
    }

}
