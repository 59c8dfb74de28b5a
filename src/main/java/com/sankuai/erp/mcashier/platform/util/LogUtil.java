package com.sankuai.erp.mcashier.platform.util;

/**
 * Error logging (through ELog's printers).
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String message, Throwable t) {
        // Errors are always tagged "mcashier", whoever calls.
        ELog.errorWithTrace("mcashier", message, t);
    }

    public static void d(String message) {
        ELog.debug(message);
    }
}
