/*
 * Holds one shared SnifferLogger tagged "PRINTER", built once in the static initializer and
 * returned by getPrinter.
 */
package com.sankuai.erp.mcashier.commonmodule.business.provider.print;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;

public final class PrinterProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so code can also read or replace it directly; getPrinter returns
     * whatever it holds at call time.
     */
    public static SnifferLogger printer;

    static {
        // When a patch handles class initialization, the logger below is not created, and printer
        // stays null unless the patch assigns it.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5d586804df251ee3965933d549351af9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5d586804df251ee3965933d549351af9", new Class[0], Void.TYPE);
        } else {
            printer = new SnifferLogger("PRINTER");
        }
    }

    public static SnifferLogger getPrinter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7996ae3940a6343ff1f2c649634efe65", 4611686018427387904L, new Class[0], SnifferLogger.class)) {
            return (SnifferLogger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7996ae3940a6343ff1f2c649634efe65", new Class[0], SnifferLogger.class);
        }
        return printer;
    }
}
