/*
 * Sends log entries for the open-order flow through a single SnifferLogger tagged OPEN_ORDER:
 * logInfo writes a normal entry, while logError writes a smell entry with a code, a trace id and a
 * throwable.
 */
package com.sankuai.erp.mcashier.business.billing.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;

/**
 * 开台业务日志打印.
 */
public final class OpenOrderLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once, when the class loads, and shared by both methods.
     */
    private static final SnifferLogger logger = new SnifferLogger("OPEN_ORDER");

    public static void logInfo(final String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "bedf1151111c04f6504cb5c8c09b7d49", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "bedf1151111c04f6504cb5c8c09b7d49", new Class[]{String.class}, Void.TYPE);
            return;
        }
        logger.logNormal(message);
    }

    public static void logError(final String message, final int code, final String traceId, final Throwable t) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(code), traceId, t}, null, changeQuickRedirect, true, "3f46a364cb49176c37276efca1e5225a", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(code), traceId, t}, null, changeQuickRedirect, true, "3f46a364cb49176c37276efca1e5225a", new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
            return;
        }
        // The numeric code is passed on as its decimal string, so 500 becomes "500".
        logger.logSmell(message, String.valueOf(code), traceId, t);
    }
}
