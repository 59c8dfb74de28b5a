package com.meituan.android.common.utils.mtguard.MTGLog;

/**
 * Receives the crashes MTGuardLog reports.
 */
public interface IMTGuardCrashLogReporter {
    /**
     * Returns nothing, so the caller cannot tell whether the crash was reported.
     */
    void report(Throwable exception);
}
