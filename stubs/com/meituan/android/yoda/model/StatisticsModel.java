// Stand-in for the verification SDK's page statistics: events and errors are written to the Android log.
package com.meituan.android.yoda.model;

public final class StatisticsModel {
    private StatisticsModel() {
    }

    public static ModelLogger.Event create(Object params) {
        return ModelLogger.of(params);
    }

    public static final class LogReporter {
        private static final LogReporter INSTANCE = new LogReporter();

        public static LogReporter getInstance() {
            return INSTANCE;
        }

        public void logError(String message, Object where, String extra) {
            ModelLogger.LogReporter.getInstance().report(message, where, extra);
        }
    }
}
