package com.sankuai.erp.mcashier.business.sniffer;

import android.text.TextUtils;

/**
 * The business categories the app reports health events under (success, failure, error, missing
 * data), each sent through the common SnifferLogger with its own category name. Details are
 * joined into the event's message; a Throwable contributes its message.
 */
public final class BusinessTypes {

    /** App-level checks (package, flavor, crashes worked around at start). */
    public static final Reporter defaultBusiness = new Reporter("mcashier_default");
    /** Push dispatch. */
    public static final Reporter push = new Reporter("mcashier_push");
    /** Receive-money (receipt) flow. */
    public static final Reporter receipt = new Reporter("mcashier_receipt");
    /** Take-out (waimai) order operations. */
    public static final Reporter waimai = new Reporter("mcashier_waimai");

    private BusinessTypes() {
    }

    public static class Reporter {
        private final String category;
        private final com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger logger;

        public Reporter(String category) {
            this.category = category;
            this.logger = new com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger(category);
        }

        public String getCategory() {
            return category;
        }

        /** The action happened (a normal event). */
        public void report(String action) {
            logger.logNormal(action);
        }

        /** The action went wrong in the way the details tell (type, code, message or throwable). */
        public void report(String action, Object... details) {
            logger.logSmell("error", action, join(details));
        }

        public void reportNormal(String action) {
            logger.logNormal(action);
        }

        public void reportSuccess(String action) {
            logger.logNormal(action);
        }

        public void reportAbnormal(String action, Object... details) {
            logger.logSmell("error", action, join(details));
        }

        public void reportFailure(String action, Object... details) {
            logger.logSmell("failure", action, join(details));
        }

        public void reportError(String action, Object... details) {
            logger.logSmell("error", action, join(details));
        }

        /** The answer carried no data. */
        public void reportNull(String action, Object... details) {
            logger.logSmell("null", action, join(details));
        }

        public void logError(String action, String message) {
            logger.logSmell("error", action, message);
        }

        private static String join(Object... details) {
            StringBuilder sb = new StringBuilder();
            if (details != null) {
                for (Object detail : details) {
                    String text = detail instanceof Throwable ? String.valueOf(((Throwable) detail).getMessage()) : String.valueOf(detail);
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append(' ');
                    }
                    sb.append(text);
                }
            }
            return sb.toString();
        }
    }

    /** Reports of the app-level checks, under defaultBusiness. */
    public static final class SnifferLogger {
        private SnifferLogger() {
        }

        public static void report(String action, Object... details) {
            defaultBusiness.report(action, details);
        }

        public static void reportNormal(String action) {
            defaultBusiness.reportNormal(action);
        }

        public static void reportAbnormal(String action, Object... details) {
            defaultBusiness.reportAbnormal(action, details);
        }

        public static void logError(String action, String message) {
            defaultBusiness.logError(action, message);
        }
    }

    /** Reports of the take-out order operations, under waimai. */
    public static final class SnifferReporter {
        private SnifferReporter() {
        }

        public static void report(String action) {
            waimai.report(action);
        }

        public static void reportSuccess(String action) {
            waimai.reportSuccess(action);
        }

        public static void reportFailure(String action, Object... details) {
            waimai.reportFailure(action, details);
        }

        public static void reportError(String action, Object... details) {
            waimai.reportError(action, details);
        }

        public static void reportNull(String action, Object... details) {
            waimai.reportNull(action, details);
        }
    }
}
