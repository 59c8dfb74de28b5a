/*
 * Gives out one shared, lazily created wrapper around a ThreadPoolExecutor with two core threads,
 * two maximum threads and an unbounded queue. The wrapper creates its executor on the first
 * execute call and creates a fresh one whenever the current executor has been shut down.
 * removeTask and isQueued only see tasks still waiting in the queue, never ones already running.
 */
package com.meituan.android.downloadmanager;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutors {
    private static ThreadPoolExecutorWrapper instance;

    private static Object lock = new Object();


    public static ThreadPoolExecutorWrapper getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ThreadPoolExecutorWrapper(2, 2, 5L);
            }
            return instance;
        }
    }

    public static class ThreadPoolExecutorWrapper {
        private int corePoolSize, maxPoolSize;
        private long keepAliveTime;
        private ThreadPoolExecutor executor;


        private ThreadPoolExecutorWrapper(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public synchronized void execute(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            if (executor == null || executor.isShutdown()) {
                // The keepAliveTime value is interpreted in milliseconds.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(runnable);
        }

        public synchronized void removeTask(Runnable task) {
            // A pool that is shut down but no longer terminating has terminated, so the method
            // returns early; a pool that is still terminating is searched.
            if (executor == null || (executor.isShutdown() && !executor.isTerminating())) {
                return;
            }
            executor.getQueue().remove(task);
        }

        public synchronized boolean isQueued(Runnable task) {
            if (executor == null || (executor.isShutdown() && !executor.isTerminating())) {
                return false;
            }
            return executor.getQueue().contains(task);
        }
    }
}
