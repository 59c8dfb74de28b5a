/*
 * Configures the inherited SUNMIAidlPrinter for 80-wide paper with paper cutting on, and hands
 * print jobs straight to it. The constructor first runs the parent constructor and then applies
 * the width, paper size and cut settings; print adds nothing of its own.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.sdk;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJob;

public class T1AidlPrinter extends SUNMIAidlPrinter {

    /**
     * Static hook read by every PatchProxy check in this class; when it holds a replacement, the
     * matching body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public T1AidlPrinter(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "045d734a3ab3dc1e668b820c47b0bd77", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "045d734a3ab3dc1e668b820c47b0bd77", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // These setters run after the patch check, so a patched constructor returns before width
        // 80, paper size 80 and paper cutting are applied.
        setPosPrinterByWidth(80);
        setPaperSize(80);
        setNeedCutPaper(true);
    }

    @Override
    public void print(PrintJob printJob) {
        if (PatchProxy.isSupport(new Object[]{printJob}, this, changeQuickRedirect, false, "114957628f4343fbe381539cbdfa15c6", 4611686018427387904L, new Class[]{PrintJob.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printJob}, this, changeQuickRedirect, false, "114957628f4343fbe381539cbdfa15c6", new Class[]{PrintJob.class}, Void.TYPE);
            return;
        }
        // No T1-specific handling; the job goes to the parent printer unchanged.
        super.print(printJob);
    }
}
