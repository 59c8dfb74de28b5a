package com.dianping.networklog;

/**
 * The network log's entry points: write one record, and upload the records of some days.
 * LogConfig.setContext must have run first; before that records are dropped.
 */
public final class a {
    private a() {
    }

    /** Writes one record of the given type. */
    public static void a(String log, int type) {
        NetworkLogCenter center = NetworkLogCenter.getInstance();
        // Both entry points call init before use, so either may be called first.
        center.init();
        center.recordLog(log, 0, type, null);
    }

    /** Uploads the records of the given days ("yyyy-MM-dd") under the given id. */
    public static void a(String[] days, String unionId) {
        NetworkLogCenter center = NetworkLogCenter.getInstance();
        center.init();
        center.flush();
        // The flush comes before the send tasks are queued.
        center.enqueueSendTasks(days, unionId, false, 0, 0);
    }
}
