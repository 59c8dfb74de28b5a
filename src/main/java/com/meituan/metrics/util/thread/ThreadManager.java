/*
 * Holds one lazily built set of thread resources: a worker Handler on its own HandlerThread, a
 * main-thread Handler, a cached pool and a single-thread executor. getInstance creates the object
 * and runs init once under a class lock. Each dispatch method checks initialized and its target
 * first, and drops the task without notice when a check fails. Posted and repeating tasks share
 * the one worker thread, so they never run at the same time as each other.
 */
package com.meituan.metrics.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meituan.metrics.Metrics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * 创建Thread、Handler和Executor的管理类
 */
public class ThreadManager {

    /**
     * volatile is needed for the double-checked lock in getInstance to read the reference
     * correctly across threads.
     */
    private static volatile ThreadManager instance;
    private Handler workerHandler;
    private Handler mainHandler;
    private HandlerThread handlerThread;
    private ExecutorService cachedExecutor;
    private ExecutorService singleExecutor;
    /**
     * Written last in init; being volatile, a thread that reads true also sees the handlers and
     * executors assigned before it.
     */
    private volatile boolean initialized = false;

    private ThreadManager() {
    }

    public void init() {
        handlerThread = new HandlerThread("ThreadManager");
        cachedExecutor = Executors.newCachedThreadPool();
        singleExecutor = Executors.newSingleThreadExecutor();
        // Must be started before getLooper, which returns null for an unstarted thread and
        // otherwise waits until the looper exists.
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        initialized = true;
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                    instance.init();
                }
            }
        }
        return instance;
    }

    public void postToWorker(SafeRunnable task) {
        if (initialized && workerHandler != null) {
            workerHandler.post(task);
        }
    }

    public void execute(Runnable runnable) {
        if (initialized && singleExecutor != null && !singleExecutor.isShutdown()) {
            singleExecutor.execute(runnable);
        }
    }


    public void executeSingle(SafeRunnable task) {
        if (initialized && singleExecutor != null && !singleExecutor.isShutdown()) {
            try {
                singleExecutor.execute(task);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
    }

    public void executeCached(SafeRunnable task) {
        if (initialized && cachedExecutor != null && !cachedExecutor.isShutdown()) {
            try {
                cachedExecutor.execute(task);
            } catch (InternalError e) {
                Metrics.reportException(e, 1, "safeRun", false);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }
    }

    /**
     * The first run happens delay ms after this call, and the wrapper then reposts itself period
     * ms after each run ends. For example, with delay 0 and period 1000, a task taking 200 ms
     * starts at about 0, 1200 and 2400 ms.
     */
    public void scheduleRepeating(final SafeRunnable task, final long delay, final long period) {
        if (initialized && workerHandler != null) {
            workerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    workerHandler.postDelayed(this, period);
                }
            }, delay);
        }
    }

    /**
     * Returns the callable's result computed on the main thread. A call made on the main thread
     * runs inline, because posting there and then blocking in get would wait on itself. Any
     * exception, including one thrown by the callable, yields null.
     */
    public <T> T callOnMain(Callable<T> callable) {
        try {
            // 如果是主线程就不用调度了，直接调Callable就好
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                return callable.call();
            }

            FutureTask<T> task = new FutureTask<>(callable);
            mainHandler.post(task);

            return task.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
