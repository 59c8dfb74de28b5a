package com.dianping.networklog;

/**
 * The network log's entry points: write one record, and upload the records of some days.
 * LogConfig.setContext must have run first; before that records are dropped.
 */
public final class NetworkLogger {
    private NetworkLogger() {
    }

    /** Writes one record of the given type. */
    public static void log(String log, int type) {
        NetworkLogCenter center = NetworkLogCenter.getInstance();
        center.init();
        center.recordLog(log, 0, type, null);
    }

    /** Uploads the records of the given days ("yyyy-MM-dd") under the given id. */
    public static void upload(String[] days, String unionId) {
        NetworkLogCenter center = NetworkLogCenter.getInstance();
        center.init();
        center.flush();
        center.enqueueSendTasks(days, unionId, false, 0, 0);
    }
}
