/*
 * Static logging front end: each method prefixes its message with a level marker and passes it to
 * WTLog. The info, verbose and debug methods log only while flag is set, but the error and warning
 * forms always log. error(Throwable) also hands the exception to the reporter installed through
 * setReporter, if there is one, before logging it.
 */
package com.meituan.android.common.utils.mtguard.MTGLog;

public class MTGuardLog {

    private static IMTGuardCrashLogReporter reporter = null;

    public static void setReporter(IMTGuardCrashLogReporter reporter) {
        MTGuardLog.reporter = reporter;
    }

    /**
     * Failures inside the reporter are caught and printed, so they never propagate out of
     * error(Throwable).
     */
    private static void report(Throwable exception) {
        if (null != reporter) {
            try {
                reporter.report(exception);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static boolean flag = true;

    public static void info(String TAG, String INFO) {
        if (flag) {
            WTLog.i(TAG, "[*] Info : " + INFO);
        }
    }


    public static void verbose(String TAG, String INFO) {
        if (flag) {
            WTLog.v(TAG, "[*] Verbose : " + INFO);
        }
    }

    public static void debug(String TAG, String DEBUG) {
        if (flag) {
            WTLog.d(TAG, "[*] Debug : " + DEBUG);
        }
    }

    public static void error(Throwable ex) {
        if (ex == null) {
            return;
        }
        report(ex);
        // Logs only the top stack frame's class name and line number, under the fixed tag
        // mtgcrash.
        WTLog.e("mtgcrash", "[-] Error : " + ex.getStackTrace()[0].getClassName() + "(" +
                ex.getStackTrace()[0].getLineNumber() + "): " + ex.getLocalizedMessage());
    }

    public static void error(String E) {
        WTLog.e("MTGuard", E);
    }

    public static void error(String TAG, String ERROR) {
        WTLog.e(TAG, "[-] Error : " + ERROR);
    }

    public static void warning(String TAG, String WARNING) {
        WTLog.w(TAG, "[-] Warn : " + WARNING);
    }

}
