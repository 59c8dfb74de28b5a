/*
 * Gives order-flow code two static entry points that forward messages to one SnifferLogger created
 * under the ORDER_FLOW tag. log sends plain messages and logError sends error reports as smell
 * entries. Nothing is instantiated by callers; both methods share the one logger that the static
 * initializer assigns.
 */
package com.sankuai.erp.mcashier.business.order.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;

public final class OrderFlowLog {

    public static ChangeQuickRedirect quickRedirect;
    /**
     * Assigned only in the static initializer, in the branch taken when no PatchProxy replacement
     * handles initialization.
     */
    private static SnifferLogger logger;

    static{
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "0b94a2a2ab550c25eb597ae35b9ff29d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "0b94a2a2ab550c25eb597ae35b9ff29d", new Class[0], Void.TYPE);
        } else {
            logger = new SnifferLogger("ORDER_FLOW");
        }
    }

    public static void log(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, quickRedirect, true, "970cda3c36b947c5398f3812f885d3fd", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, quickRedirect, true, "970cda3c36b947c5398f3812f885d3fd", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Routed to the logger's normal level, unlike logError, which records a smell entry.
        logger.logNormal(message);
    }

    public static void logError(String smellTag, int errCode, String errMsg, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{smellTag, new Integer(errCode), errMsg, e}, null, quickRedirect, true, "23cee1cd9c6ae123a6f6bd0254bb2475", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{smellTag, new Integer(errCode), errMsg, e}, null, quickRedirect, true, "23cee1cd9c6ae123a6f6bd0254bb2475", new Class[]{String.class, Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
        } else {
            // errCode is converted to text before forwarding, so 404 arrives as the string "404";
            // the tag, message and throwable are passed through unchanged.
            logger.logSmell(smellTag, String.valueOf(errCode), errMsg, e);
        }
    }
}
