package com.meituan.android.common.holmes.db;

import android.os.Process;

import com.meituan.android.common.holmes.bean.TraceLog;

/**
 * Makes the trace log entries the producer queues (one per traced method call).
 */
public final class ProducerPool {
    private static final ProducerPool INSTANCE = new ProducerPool();

    public static ProducerPool getInstance() {
        return INSTANCE;
    }

    public TraceLog fetchTraceLog(String method, Thread thread, String versionName) {
        // A new entry per call, holding the pid and the thread's id and name as they are now.
        return new TraceLog(method, versionName, Process.myPid(), thread.getId(), thread.getName());
    }

    /** Gives back an entry once it is written; entries are not reused here. */
    public void recycle(TraceLog log) {
    }

    /**
     * Nothing is pooled, so there is nothing to clear.
     */
    public void clear() {
    }
}
