/*
 * Runs one background thread that drains batches of trace records, writes each batch to the trace
 * database and then signals whichever party the batch's task type names. Producer calls dispatch
 * to enqueue a batch and wake the thread. The thread sleeps on lock while the queue is empty and
 * exits once TraceDelegate reports that tracing has stopped. quit empties the queue and wakes the
 * thread so it can see the stopped state.
 */
package com.meituan.android.common.holmes.trace;

import android.os.Process;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.android.common.holmes.db.TraceDBManager;

import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消费者
 * 具体处理数据
 * 持久化等操作
 *
 */

public class Consumer {

    private volatile ConcurrentLinkedQueue<ConsumerData> consumerQueue;

    private final Object lock = new Object();

    /**
     * The worker sets this flag before it waits, so objNotify takes the lock only when a wait may
     * be pending.
     */
    private AtomicBoolean isWaiting = new AtomicBoolean(false);

    public Consumer() {
        consumerQueue = new ConcurrentLinkedQueue<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                while (true) {
                    if (consumerQueue.isEmpty()) {
                        synchronized (lock) {
                            try {
                                if (Holmes.isDebug()) {
                                    System.out.println("[holmes -- Consumer] 没活干了，休息一会 ^-^ ");
                                }
                                isWaiting.set(true);
                                // There is no wait loop or timeout. The queue and run state are
                                // checked again under the lock after isWaiting is set, so a notify
                                // sent before that point is not needed to wake the thread.
                                if (consumerQueue.isEmpty() && TraceDelegate.getInstance().isRun()) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (!TraceDelegate.getInstance().isRun()) {
                        //如果发现 trace 已经暂停 立即退出
                        return;
                    }

                    // poll can return null after a wake from quit; the loop then goes round again.
                    ConsumerData data = consumerQueue.poll();
                    if (data != null) {
                        Collection<TraceLog> traceLogs = data.getTraceLogs();
                        TraceDBManager.getInstance().insert(traceLogs);
                        // Type 2 releases the latch that syncFlush waits on, and type 3 tells the
                        // database manager that the task with this id has been written. Other
                        // types need only the insert.
                        switch (data.getTaskType()) {
                            case 2:
                                TraceDelegate.getInstance().notifyCrashCountDownLatch();
                                break;
                            case 3:
                                TraceDBManager.getInstance().notifyTask(data.getTaskId());
                            default:
                                break;
                        }
                    }
                }
            }
        }, "Trace-Consumer").start();
    }

    /**
     * taskTag carries the task type and id from a marker record. A null tag leaves both fields at
     * 0, so the batch is only inserted.
     */
    public void dispatch(Collection<TraceLog> data, TraceLog taskTag) {
        final ConsumerData consumerData = new ConsumerData(data);
        if (taskTag != null) {
            consumerData.setTaskType(taskTag.taskType);
            consumerData.setTaskId(taskTag.taskId);
        }
        consumerQueue.offer(consumerData);
        objNotify();
    }


    /**
     * Pending batches are dropped without being written; the wake lets the thread see that tracing
     * has stopped and exit.
     */
    public void quit() {
        consumerQueue.clear();
        objNotify();
    }

    private void objNotify() {
        // Only the caller that flips isWaiting from true to false sends a notify, so a burst of
        // dispatches wakes the thread once.
        if (isWaiting.compareAndSet(true, false)) {
            synchronized (lock) {
                lock.notify();
                if (Holmes.isDebug()) {
                    System.out.println("[holmes -- Consumer] 别懒了，来活了....");
                }
            }
        }
    }

    /**
     * One queued unit: a batch of records plus the optional task marker fields.
     */
    public static class ConsumerData {
        private Collection<TraceLog> traceLogs;
        private int taskType;
        private int taskId;

        public ConsumerData(Collection<TraceLog> traceLogs) {
            this.traceLogs = traceLogs;
        }

        public Collection<TraceLog> getTraceLogs() {
            return traceLogs;
        }


        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getTaskId() {
            return taskId;
        }
    }
}
