/*
 * Sends goods-module logs through one SnifferLogger tagged "GOODS"; logWithCode turns the numeric
 * code into the tag passed to logWithTag.
 */
package com.sankuai.erp.mcashier.business.goods.util;

import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;

public final class GoodsLogger {
    private static final SnifferLogger logger = new SnifferLogger("GOODS");

    public static void log(String msg) {
        logger.logNormal(msg);
    }

    public static void logWithCode(String prefix, int code, String msg, Throwable error) {
        logWithTag(prefix, String.valueOf(code), msg, error);
    }


    public static void logWithTag(String prefix, String tag, String msg, Throwable error) {
        logger.logSmell(prefix, tag, msg, error);
    }

}
