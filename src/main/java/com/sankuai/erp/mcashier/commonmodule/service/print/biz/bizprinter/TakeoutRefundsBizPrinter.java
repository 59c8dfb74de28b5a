/*
 * Defines the takeout dish-refund slip. updateTemplates registers the refund layouts for 58 mm and
 * 80 mm paper under one name, and generateBizPrintJob wraps whatever business bean it receives
 * with the inherited mTemplate into a BizPrintJob. The printer's paper width selects one of the
 * two layouts later, in getFilledTemplate. Every method is preceded by a Robust patch check that,
 * when a patch is present, runs it in place of the body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 外卖退菜联
 */
public class TakeoutRefundsBizPrinter extends AbstractBizPrinter {
    /**
     * Robust patch redirect shared by all instances; each method checks it first.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TakeoutRefundsBizPrinter(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "0077202786d0166f6812b40447c10474", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "0077202786d0166f6812b40447c10474", new Class[]{Context.class}, Void.TYPE);
            return;
        }
    }

    @Override
    public void updateTemplates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec8172a92040970ceddb045dcc6519cd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec8172a92040970ceddb045dcc6519cd", new Class[0], Void.TYPE);
            return;
        }
        // A printer with a width other than 58 or 80 has no layout registered here to match its
        // paper size.
        addTemplate("外卖退菜联", 58, R.raw.print_takeout_refunds_58mm);
        addTemplate("外卖退菜联", 80, R.raw.print_takeout_refunds_80mm);
    }

    @Override
    public BizPrintJob generateBizPrintJob(Object bizBean) {
        if (PatchProxy.isSupport(new Object[]{bizBean}, this, changeQuickRedirect, false, "88a6aea2729b9942fedd9811173f5254", 4611686018427387904L, new Class[]{Object.class}, BizPrintJob.class)) {
            return (BizPrintJob) PatchProxy.accessDispatch(new Object[]{bizBean}, this, changeQuickRedirect, false, "88a6aea2729b9942fedd9811173f5254", new Class[]{Object.class}, BizPrintJob.class);
        }
        PrintLog.d("业务封装层--组装模版和打印业务Bean");
        // The bean passes through unchanged, so a null or wrongly typed bean is only noticed when
        // the template is filled.
        return new BizPrintJob(bizBean, mTemplate);
    }
}
