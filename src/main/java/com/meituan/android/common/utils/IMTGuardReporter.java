package com.meituan.android.common.utils;

/**
 * Receives the throwables MTGuardLog reports.
 */
public interface IMTGuardReporter {
    /**
     * Returns nothing, so the caller cannot tell whether the report went out.
     */
    void report(Throwable t);
}
