package com.meituan.android.common.locate.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs results back on the main thread.
 */
public final class FakeMainThread {
    private static final FakeMainThread INSTANCE = new FakeMainThread();
    /**
     * Bound to the main looper, so posted tasks run on the main thread whichever thread posts
     * them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FakeMainThread() {
    }

    public static FakeMainThread getInstance() {
        return INSTANCE;
    }

    /**
     * False when the main looper is quitting and the task was not queued.
     */
    public boolean post(Runnable task) {
        return handler.post(task);
    }
}
