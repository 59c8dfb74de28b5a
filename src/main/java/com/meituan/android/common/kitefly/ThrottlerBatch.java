/*
 * Passes batches of logs from callers to the upload processor through a bounded queue.
 * reportThtottle posts each list to the producer thread, which waits under a fair lock while the
 * queue is full and then appends. The consumer thread loops forever, taking one batch at a time
 * and handing it to the processor outside the lock. Unlike the single-log path, there is no tag
 * blacklist or hourly limit.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

import com.meituan.android.common.kitefly.utils.Logw;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ThrottlerBatch {
    /**
     * Counts batches, not logs, so the queue holds five lists whatever their sizes.
     */
    private static final int QUEUE_SIZE = 5;
    private final Context mContext;
    private final ReentrantLock lock;

    private final Condition notFull;
    private final Condition notEmpty;

    private OperateThread productor;
    private OperateThread mConsumer;
    private LogProcessor mLogProcessor;

    //生产者产生数据以队列来实现
    private final ConcurrentLinkedQueue<List<Log>> logQueues = new ConcurrentLinkedQueue<>();

    /**
     * Posts the consumer loop during construction so it waits on notEmpty before the first batch;
     * the loop captures the processor, while mLogProcessor is only used for reporting errors.
     */
    ThrottlerBatch(Context context,  LogProcessor processor) {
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
                @Override
                public void run() {
                    try {
                        while (true) {
                            List<Log> logs = null;
                            ReentrantLock lock = ThrottlerBatch.this.lock;
                            try {
                                lock.lockInterruptibly();
                            } catch (InterruptedException e) {
                            }
                            // Takes under the lock and signals notFull so a producer waiting on a
                            // full queue can proceed; the upload below runs after unlock so
                            // producers are not held up.
                            try {
                                while (logQueues.size() == 0) {
                                    notEmpty.await();
                                }
                                logs = logQueues.poll();
                                notFull.signal();
                            } finally {
                                lock.unlock();
                            }
                            if (logs == null || processor == null) {
                                continue;
                            }
                            // A failing batch is reported and skipped; the loop carries on with
                            // the next one.
                            try {
                                processor.process(logs); //调用上传模块
                            } catch (Throwable e) {
                                Logw.e("FLY_DEBUG", "Throttler mConsumer", e);
                                if (mLogProcessor != null) {
                                    mLogProcessor.reportSelf(e);
                                }
                            }
                        }
                    } catch (Throwable e) {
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

    /**
     * Runs on the producer thread; a null list is ignored, but an empty list is still queued and
     * passed to the processor.
     */
    private void throttleInner(List<Log> logs) {
        if (logs == null) {
            return;
        }
        try {
            ReentrantLock lock = ThrottlerBatch.this.lock;
            try {
                lock.lockInterruptibly();
            } catch (InterruptedException e) {
            }
            try {
                //队列满时等待
                Logw.i("FLY_DEBUG", "logQueues's length" + logQueues.size());
                while (QUEUE_SIZE == logQueues.size()) {
                    judgeIsRefuse();
                    notFull.await();
                }

                logQueues.offer(logs);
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
     * Returns immediately; the enqueue, including any wait for space, happens on the producer
     * thread.
     */
    void reportThtottle(final List<Log> logs) {
        productor.postTask(new Runnable() {
            @Override
            public void run() {
                throttleInner(logs);
            }
        });
    }

    /**
     * CALL WHEN ONLY LOCK IS ON!!!
     */
    private void judgeIsRefuse() {

    }
}
