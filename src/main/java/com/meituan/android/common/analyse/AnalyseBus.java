/*
 * Provides one process-wide background HandlerThread, and commit() queues runnables onto it, so
 * they run one at a time in the order they were posted.
 */
package com.meituan.android.common.analyse;

import android.os.Handler;
import android.os.HandlerThread;

public class AnalyseBus {

    private static final AnalyseBus INSTANCE = new AnalyseBus();

    private final HandlerThread mThread;
    private Handler mHandler;

    public static AnalyseBus getInstance() {
        return INSTANCE;
    }

    private AnalyseBus() {
        // Priority 10 is Android's background thread priority.
        mThread = new HandlerThread("analyse", 10);
        mThread.start();
    }

    private synchronized Handler getHandler() {
        if (mHandler == null) {
            // The handler is created lazily under the lock, and getLooper() waits until the
            // started thread has its looper.
            mHandler = new Handler(mThread.getLooper());
        }
        return mHandler;
    }

    public synchronized void commit(final Runnable runnable) {
        getHandler().post(runnable);
    }
}
