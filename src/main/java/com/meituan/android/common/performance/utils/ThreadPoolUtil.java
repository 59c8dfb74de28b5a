/*
 * Runs background work on three static executors: one thread for sequential tasks, a small bounded
 * pool for parallel ones, and a one-thread scheduler for repeating timers. Timer futures are
 * stored by Runnable so removeTimer can cancel them. release shuts all three down and nulls the
 * fields, so it must be the last call; the other methods use the fields without a null check.
 */
package com.meituan.android.common.performance.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
	
	private static ExecutorService singlePool= Executors.newSingleThreadExecutor();
	private static ScheduledThreadPoolExecutor timerPool = LocalExecutors.ScheduledThreadPoolExecutor();
	/**
	 * Holds one entry per Runnable. Scheduling the same Runnable again overwrites its entry, and
	 * removeTimer then cancels only the future stored last.
	 */
	private static final ConcurrentHashMap<Runnable, ScheduledFuture<?>> timerFutures = new ConcurrentHashMap<Runnable, ScheduledFuture<?>>();
	/**
	 * Two core threads, at most four, and three queue slots. Tasks beyond two wait in the queue;
	 * once three are waiting, extra threads start up to four. With four running and three queued,
	 * an eighth task is rejected with RejectedExecutionException under the default policy.
	 */
	private static ExecutorService threadPoolExecutor = LocalExecutors.newFixedThreadPool(2, 4, 3);

    public static class LocalExecutors {

        private LocalExecutors() {}

        public static ScheduledThreadPoolExecutor ScheduledThreadPoolExecutor() {
            return new ScheduledThreadPoolExecutor(1);
        }

        /**
         * A keep-alive of 0 ms lets threads above the core count end as soon as they go idle.
         */
        public static ExecutorService newFixedThreadPool(int nThreads, int nMaxThreads, int nQueue) {
            return new ThreadPoolExecutor(nThreads, nMaxThreads,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(nQueue));
        }
    }

	public static void executePoolExecutor(Runnable runnable) {
		threadPoolExecutor.execute(runnable);
	}

	public static void executeSingle(Runnable runnable) {
		// submit keeps any exception from the runnable inside the returned Future, which is
		// discarded, so the failure is not reported.
		singlePool.submit(runnable);
	}
	
	public static void executeTimer(Runnable runnable, int start, int period) {
		// start and period are in seconds. For example, (r, 0, 60) runs r at once and then every
		// 60 seconds. If a run throws, later runs are suppressed.
		timerFutures.put(runnable, timerPool.scheduleAtFixedRate(runnable, start, period, TimeUnit.SECONDS));
	}
	
	public static void release() {
		if (singlePool != null) {
			singlePool.shutdown();
			singlePool = null;
		}
		if (timerPool != null) {
			timerPool.shutdown();
			timerPool = null;
		}
		if (threadPoolExecutor != null) {
			threadPoolExecutor.shutdown();
			threadPoolExecutor = null;
		}
	}
	
	public static void removeTimer(Runnable runnable) {
		ScheduledFuture<?> future = timerFutures.remove(runnable);
		if (future != null) {
			// false lets a run already in progress finish while stopping future runs.
			future.cancel(false);
		}
		timerPool.remove(runnable);
	}
}
