package com.meituan.android.common.locate.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The locate part's worker threads: a small pool for normal work and one thread for urgent work.
 */
public final class LocateThreadPool {
    private static final LocateThreadPool INSTANCE = new LocateThreadPool();
    /**
     * At most two normal tasks run at a time. The rest wait in the pool's unbounded queue.
     */
    private final ExecutorService normal = Executors.newFixedThreadPool(2);
    /**
     * Urgent tasks run one at a time, in order, and never wait behind normal ones.
     */
    private final ExecutorService urgent = Executors.newSingleThreadExecutor();

    private LocateThreadPool() {
    }

    public static LocateThreadPool getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return normal.submit(task);
    }

    public Future<?> submitByPriority(Runnable task, boolean urgentTask) {
        return (urgentTask ? urgent : normal).submit(task);
    }
}
