package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 收款单
 */
public class PayBizPrinter extends AbstractBizPrinter {

    public PayBizPrinter(Context context) {
        super(context);
    }

    @Override
    public void updateTemplates() {
        addTemplate("收款单", 58, R.raw.print_pay_58mm);
        addTemplate("收款单", 80, R.raw.print_pay_80mm);
    }

    @Override
    public BizPrintJob generateBizPrintJob(Object bizBean) {
        PrintLog.d("业务封装层--组装模版和打印业务Bean");
        return new BizPrintJob(bizBean, mTemplate);
    }
}
