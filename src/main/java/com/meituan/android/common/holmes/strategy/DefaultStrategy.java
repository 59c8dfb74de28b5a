/*
 * Supplies the baseline HolmesStrategy: tracing and the high-frequency checker are both on, there
 * is no extra report metadata or custom UUID, and the trace cap is 300000 methods.
 */
package com.meituan.android.common.holmes.strategy;

import java.util.Map;

public class DefaultStrategy implements HolmesStrategy {

    @Override
    public boolean useTrace() {
        return true;
    }

    @Override
    public boolean useChecker() {
        return true;
    }

    @Override
    public Map<String, String> customReportMetaData() {
        return null;
    }

    @Override
    public String uuid() {
        return null;
    }

    @Override
    public int maxTraceMethodCount() {
        return 300000;
    }

}
