/*
 * Turns traced method calls and log calls into TraceLog records and moves them toward storage.
 * Callers of trace, log and setTaskType only build a record and offer it to a bounded queue. One
 * producer thread takes records in order, stamps sequence numbers and times, feeds the Checker,
 * and collects ordinary records into batches for Consumer. A record with a positive taskType is a
 * marker: it flushes the current batch with its task info, and type 4 also uploads the last few
 * records as a local log.
 */
package com.meituan.android.common.holmes.trace;

import android.os.Process;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.android.common.holmes.db.ProducerPool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 生产者
 * 接受trace产生的数据
 *
 */

public class Producer {
    /**
     * This many of the most recent buffered trace records are attached to an sdk log record as
     * context.
     */
    private static final int LOG_ATTACH_COUNT = 5;
    /**
     * Sequence numbers are static, so they are shared by every Producer and are assigned on the
     * producer thread in the order records are taken.
     */
    private static AtomicLong INDEX_GENERATOR = new AtomicLong();

    private List<TraceLog> traceLogList = null;
    private List<TraceLog> logTempList = null;
    private Checker checker = null;
    private Consumer consumer;
    private LinkedQueue<TraceLog> productQueue;

    public Producer() {
        traceLogList = new LinkedList<>();
        checker = new Checker();
        // Up to 6000 records may wait in the queue; trace drops any offer beyond that.
        productQueue = new LinkedQueue<>(6000);
        consumer = new Consumer();
        make();
    }


    private void make() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // Errors from take turn tracing off through error(e, false), which also ends this
                // loop.
                while (TraceDelegate.getInstance().isRun()) {
                    TraceLog traceLog = null;
                    try {
                        traceLog = productQueue.take();
                    } catch (Throwable e) {
                        TraceDelegate.getInstance().error(e, false);
                    }
                    if (traceLog != null) {
                        handle(traceLog);
                    }
                }
            }
        }, "Trace-producer").start();
    }


    private void handle(TraceLog traceLog) {
        if (traceLog == null) {
            return;
        }
        // Marker records are never checked or added to the batch; only type 4 also gets a sequence
        // number and time.
        if (traceLog.taskType > 0) {
            // taskType 4 为 sdk log
            if (traceLog.taskType == 4) {
                if (logTempList == null) {
                    logTempList = new ArrayList<>();
                }
                int size = traceLogList.size();
                String tag = traceLog.tag;
                if (size > 0) {
                    // Example: with 8 buffered records, indices 3 to 7 (the last 5) are attached;
                    // with 3 records, all of them are. The tag is written onto the buffered
                    // records themselves, so they keep it when the batch is dispatched below.
                    if (size > LOG_ATTACH_COUNT) {
                        for (int i = size - LOG_ATTACH_COUNT; i < size; i++) {
                            TraceLog t = traceLogList.get(i);
                            if (t != null) {
                                t.tag = tag;
                                logTempList.add(t);
                            }
                        }
                    } else {
                        for (TraceLog traceLog1 : traceLogList) {
                            if (traceLog1 == null) continue;
                            traceLog1.tag = tag;
                            logTempList.add(traceLog1);
                        }
                    }
                }
                traceLog.seq = INDEX_GENERATOR.incrementAndGet();
                traceLog.time = System.currentTimeMillis();
                logTempList.add(traceLog);
                //sdk log 需要立即上传
                TraceDelegate.getInstance().logLocal(traceLog.tag, logTempList);
                logTempList.clear();
            }
            //将队列中的所有数据分发到消费层 ， 并且带有 taskTag 信息
            dispatch(traceLogList, traceLog);
            // A new list is needed because the old one now belongs to the Consumer queue.
            traceLogList = new LinkedList<>();
        } else {
            traceLog.seq = INDEX_GENERATOR.incrementAndGet();
            traceLog.time = System.currentTimeMillis();
            if (Holmes.getStrategy().useChecker()) {
                checker.add(traceLog);
            }
            traceLogList.add(traceLog);
            // The 601st record triggers dispatch, so ordinary batches hold 601 records.
            if (traceLogList.size() > 600) {
                dispatch(traceLogList);
                traceLogList = new ArrayList<>(600);
            }
        }
    }

    private void dispatch(Collection<TraceLog> traceLogs) {
        consumer.dispatch(traceLogs, null);
    }

    private void dispatch(Collection<TraceLog> traceLogs, TraceLog t) {
        consumer.dispatch(traceLogs, t);
    }


    /**
     * Runs on the traced thread. Blacklisted methods and filtered thread names are rejected before
     * any record is fetched from the pool.
     */
    public void trace(String method, Thread thread, String versionName) {
        if (!TraceDelegate.getInstance().isRun()) {
            return;
        }
        if (checker.checkMethod(method)) {
            return;
        }
        String tn = thread.getName();
        if (checker.checkThread(tn)) {
            return;
        }
        TraceLog traceLog = ProducerPool.getInstance().fetchTraceLog(method, thread, versionName);
        // This call never blocks; when the queue is full, the record is lost.
        boolean offer = productQueue.offer(traceLog);
        if (!offer && Holmes.isDebug()) {
            System.err.println("[holmes -- Producer] 丢数据了.............. ");
        }
    }

    public Set<String> getBlackSet() {
        if (checker != null) {
            return checker.getBlackSet();
        }
        return null;
    }

    /**
     * Empties the consumer queue, drops the unbatched records and shuts down the checker executor.
     */
    public void clear() {
        if (consumer != null) {
            consumer.quit();
        }
        if (traceLogList != null) {
            traceLogList.clear();
        }
        if (checker != null) {
            checker.shutDown();
        }
        ProducerPool.getInstance().clear();
    }


    public boolean setTaskType(int taskType) {
        return setTaskType(-1, taskType);
    }

    public boolean setTaskType(int taskId, int taskType) {
        // A placeholder record that carries only task fields; handle treats it as a flush marker.
        TraceLog traceLog = new TraceLog("", "", -1, (long) -1, "");
        traceLog.taskId = taskId;
        traceLog.taskType = taskType;
        return productQueue.offer(traceLog);
    }


    public boolean log(String tag, String msg, String versionName, Thread thread) {

        // taskType 4 sends this record through handle's sdk-log branch for immediate upload.
        TraceLog traceLog = new TraceLog(msg, versionName, Process.myPid(), thread.getId(), thread.getName());
        traceLog.taskId = -1;
        traceLog.localLog = true;
        traceLog.taskType = 4;
        traceLog.tag = tag;
        return productQueue.offer(traceLog);
    }


}
