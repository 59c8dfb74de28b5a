/*
 * Defines the coupon verification slip for deals. updateTemplates adds the slip name with a 58 mm
 * and an 80 mm raw layout, and generateBizPrintJob pairs the caller's business bean with the
 * inherited mTemplate into a BizPrintJob. The layout is chosen later by the printer's paper width
 * in getFilledTemplate. Each method first checks the Robust patch redirect and hands the call to a
 * loaded patch when there is one.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * deal 券码打印
 */
public class TuanBizPrinter extends AbstractBizPrinter {

    /**
     * Robust patch redirect shared by all instances of this printer type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TuanBizPrinter(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a028ed2791ba9d14671833e85fea7852", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a028ed2791ba9d14671833e85fea7852", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void updateTemplates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "76bead4d7e22c1b4205af454eb2fec88", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "76bead4d7e22c1b4205af454eb2fec88", new Class[0], Void.TYPE);
        } else {
            // Runs only when no patch took the call; the else branch has the same effect as the
            // early return in the other biz printers.
            addTemplate("验券单", 58, R.raw.print_tuan_58mm);
            addTemplate("验券单", 80, R.raw.print_tuan_80mm);
        }
    }

    @Override
    public BizPrintJob generateBizPrintJob(Object bizBean) {
        if (PatchProxy.isSupport(new Object[]{bizBean}, this, changeQuickRedirect, false, "f143ee55abd34304a9f05fcdf767c49c", 4611686018427387904L, new Class[]{Object.class}, BizPrintJob.class)) {
            return (BizPrintJob) PatchProxy.accessDispatch(new Object[]{bizBean}, this, changeQuickRedirect, false, "f143ee55abd34304a9f05fcdf767c49c", new Class[]{Object.class}, BizPrintJob.class);
        }
        PrintLog.d("业务封装层--组装模版和打印业务Bean");
        // Any object is accepted as the bean and wrapped without checks.
        return new BizPrintJob(bizBean, mTemplate);
    }
}
