/*
 * Defines the takeout merchant-copy receipt for the print pipeline. updateTemplates registers one
 * template name with a 58 mm and an 80 mm raw layout, and generateBizPrintJob wraps any incoming
 * business bean with the inherited mTemplate into a BizPrintJob. The paper width is chosen later,
 * when a printer calls getFilledTemplate with its own mPaperSize. Each method first asks the
 * Robust patch redirect whether a loaded patch takes the call; if one does, the patch runs and the
 * local body is skipped.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 外卖商家联
 */
public class TakeoutMerchantBizPrinter extends AbstractBizPrinter {
    /**
     * Robust patch redirect shared by all instances; every isSupport check below consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TakeoutMerchantBizPrinter(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3a3b73eefc377fd0804f7eb96cf6f819", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3a3b73eefc377fd0804f7eb96cf6f819", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void updateTemplates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c242e4ce41a2b7fa76b620b938f9d94", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c242e4ce41a2b7fa76b620b938f9d94", new Class[0], Void.TYPE);
            return;
        }
        // Both entries share one name, so only the 58 or 80 tells them apart; 58 is also
        // AbstractPrinter's default mPaperSize, the key getFilledTemplate later looks up.
        addTemplate("外卖商家联", 58, R.raw.print_takeout_merchant_58mm);
        addTemplate("外卖商家联", 80, R.raw.print_takeout_merchant_80mm);
    }

    @Override
    public BizPrintJob generateBizPrintJob(Object bizBean) {
        if (PatchProxy.isSupport(new Object[]{bizBean}, this, changeQuickRedirect, false, "8489b5f2b7b37333b3c2dd53b19bf1a1", 4611686018427387904L, new Class[]{Object.class}, BizPrintJob.class)) {
            return (BizPrintJob) PatchProxy.accessDispatch(new Object[]{bizBean}, this, changeQuickRedirect, false, "8489b5f2b7b37333b3c2dd53b19bf1a1", new Class[]{Object.class}, BizPrintJob.class);
        }
        PrintLog.d("业务封装层--组装模版和打印业务Bean");
        // The bean is neither checked nor cast, so any object, null included, is wrapped as it is.
        return new BizPrintJob(bizBean, mTemplate);
    }
}
