package com.sankuai.erp.mcashier.platform.util;

/**
 * Tagged info and error logging (through ELog's printers).
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        // The null third argument means no throwable is attached.
        ELog.info(tag, message, null);
    }

    public static void error(String tag, String message) {
        ELog.errorWithTag(tag, message);
    }
}
