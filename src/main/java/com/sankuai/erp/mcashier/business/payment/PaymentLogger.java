package com.sankuai.erp.mcashier.business.payment;

import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;

/**
 * Log of the payment screens (cash, POS cashier pay and refund), in the "PAYMENT" module.
 */
public final class PaymentLogger {
    private static final SnifferLogger logger = new SnifferLogger("PAYMENT");

    private PaymentLogger() {
    }

    /**
     * Same as logEvent(tag): a normal entry, not a smell.
     */
    public static void logSuccess(String tag) {
        logger.logNormal(tag);
    }

    public static void logEvent(String tag) {
        logger.logNormal(tag);
    }

    public static void logEvent(String tag, String type, String desc, Throwable throwable) {
        logger.logSmell(tag, type, desc, throwable);
    }

    public static void logFailure(String tag, String desc) {
        // The failure type is the fixed "TYPE_FAILURE", and no throwable is attached.
        logger.logSmell(tag, "TYPE_FAILURE", desc, (Throwable) null);
    }

    public static void logFailure(String tag, int code, String desc, Throwable throwable) {
        // The numeric code is logged as the smell's type string; logError(tag, code, ...) does
        // exactly the same.
        logger.logSmell(tag, String.valueOf(code), desc, throwable);
    }

    public static void logFailureEvent(String tag, String desc) {
        // Same entry as logFailure(tag, desc).
        logFailure(tag, desc);
    }

    public static void logError(String tag, int code, String desc, Throwable throwable) {
        logger.logSmell(tag, String.valueOf(code), desc, throwable);
    }

    public static void logError(String tag, String type, String desc, Throwable throwable) {
        logger.logSmell(tag, type, desc, throwable);
    }

    public static void logErrorEvent(String tag, String type, String desc, Throwable throwable) {
        logger.logSmell(tag, type, desc, throwable);
    }
}
