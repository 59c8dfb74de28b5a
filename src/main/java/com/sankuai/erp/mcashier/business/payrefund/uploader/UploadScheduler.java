package com.sankuai.erp.mcashier.business.payrefund.uploader;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs upload tasks in the background: a scheduled task fetches its pending items and uploads each
 * one. A task class is queued at most once at a time; the first run of a class starts at once, a
 * later run (a retry asked for after a failure) waits {@link #RETRY_DELAY_SECONDS}.
 */
public abstract class UploadScheduler {
    private static final String TAG = "UploadScheduler";
    /**
     * Retry wait in seconds. The first request for a class runs at once, and every later one waits
     * 60 s.
     */
    static final long RETRY_DELAY_SECONDS = 60L;

    private ScheduledExecutorService executor;
    /**
     * Guarded by this. At most one queued future per task class.
     */
    private final Map<Class<?>, ScheduledFuture<?>> pending = new HashMap<>();
    /**
     * This map is never cleared, so every request after the first for a class is delayed.
     */
    private final Map<Class<?>, Boolean> ranBefore = new HashMap<>();

    /**
     * One background unit: {@link #fetchItems()} lists what still has to be uploaded,
     * {@link #upload(Object)} sends one of them.
     */
    public abstract static class UploadTask<T> {
        public abstract List<T> fetchItems();

        public void upload(T item) {
        }

        void run() {
            List<T> items = fetchItems();
            // Null means nothing to do. An empty list also ends the run.
            if (items == null) {
                return;
            }
            for (T item : items) {
                // A failing item is logged and the remaining items are still sent. This run does
                // not retry the failed one.
                try {
                    upload(item);
                } catch (RuntimeException e) {
                    Log.w(TAG, getClass().getSimpleName() + " upload failed", e);
                }
            }
        }
    }

    public void start() {
        synchronized (this) {
            if (executor == null) {
                // One thread, so all tasks run one after another and never in parallel.
                executor = Executors.newSingleThreadScheduledExecutor();
            }
        }
    }

    public void scheduleTask(final Class<? extends UploadTask<?>> taskClass) {
        synchronized (this) {
            if (executor == null) {
                // Scheduling before start() starts the executor here.
                start();
            }
            ScheduledFuture<?> queued = pending.get(taskClass);
            // A request made while a run is still queued is absorbed. Once the run has begun,
            // pending no longer holds it, so a new request queues another run.
            if (queued != null && !queued.isDone()) {
                return;
            }
            long delay = Boolean.TRUE.equals(ranBefore.get(taskClass)) ? RETRY_DELAY_SECONDS : 0L;
            ranBefore.put(taskClass, Boolean.TRUE);
            pending.put(taskClass, executor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (UploadScheduler.this) {
                        // The entry is removed before the run, so a retry asked for during the run
                        // gets queued instead of dropped.
                        pending.remove(taskClass);
                    }
                    try {
                        // Each run uses a new instance. The task class therefore needs an
                        // accessible no-argument constructor, and no state carries over between
                        // runs.
                        taskClass.newInstance().run();
                    } catch (Exception e) {
                        Log.w(TAG, "task " + taskClass.getSimpleName() + " failed", e);
                    }
                }
            }, delay, TimeUnit.SECONDS));
        }
    }
}
