package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.os.Build;

import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;

/**
 * Some Huawei systems throw "Bad notification" from the system server into the app's main thread
 * for notifications they cannot draw, which kills the app. On Huawei devices this catches that one
 * crash, reports it and lets the app go on; every other crash goes to the handler that was there.
 */
public final class HuaweiCrashFixer {
    private HuaweiCrashFixer() {
    }

    public static void fixHuaweiNotificationError(final BusinessTypes.Reporter reporter) {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (isBadNotification(throwable)) {
                    if (reporter != null) {
                        reporter.reportError("def_huawei_notification", throwable);
                    }
                    return;
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    private static boolean isBadNotification(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            String message = t.getMessage();
            if ("android.app.RemoteServiceException".equals(t.getClass().getName())
                    && message != null && message.contains("Bad notification")) {
                return true;
            }
        }
        return false;
    }
}
