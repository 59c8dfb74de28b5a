package com.sankuai.erp.mcashier.commonmodule.service.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs sync tasks off the main thread, on a shared pool of background threads.
 */
public class TaskExecutor {

    private static final AtomicInteger COUNT = new AtomicInteger();
    /**
     * Cached pool: idle threads are reused and a new one is made when all are busy, with no cap on
     * the count. Daemon threads don't keep the process alive, and names run sync-task-1,
     * sync-task-2 and so on across all instances.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "sync-task-" + COUNT.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public TaskExecutor() {
    }

    /**
     * Every instance shares the one static pool; tasks may run at the same time and in no set
     * order.
     */
    public void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
