// Stand-in for the verification SDK's view statistics: the event is written to the Android log.
package com.meituan.android.yoda.model;

public final class ReportModel {
    private ReportModel() {
    }

    public static ModelLogger.Event from(Object source) {
        return ModelLogger.of(source);
    }
}
