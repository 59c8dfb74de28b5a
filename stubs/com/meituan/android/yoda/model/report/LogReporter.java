// Stand-in for the verification SDK's error reporter: reports are written to the Android log.
package com.meituan.android.yoda.model.report;

import com.meituan.android.yoda.model.ModelLogger;
import com.meituan.android.yoda.retrofit.Error;

public final class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public static ModelLogger.Event of(Object params) {
        return ModelLogger.of(params);
    }

    public void reportMessage(String message, Object where, String extra) {
        ModelLogger.LogReporter.getInstance().report(message, where, extra);
    }

    public void reportError(Error error, Object where, int type, String extra) {
        ModelLogger.LogReporter.getInstance().report(type + " " + error, where, extra);
    }
}
