package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 外卖顾客联
 */
public class TakeoutCustomerBizPrinter extends AbstractBizPrinter {

    public TakeoutCustomerBizPrinter(Context context) {
        super(context);
    }

    @Override
    public void updateTemplates() {
        addTemplate("外卖顾客联", 58, R.raw.print_takeout_customer_58mm);
        addTemplate("外卖顾客联", 80, R.raw.print_takeout_customer_80mm);
    }

    @Override
    public BizPrintJob generateBizPrintJob(Object bizBean) {
        PrintLog.d("业务封装层--组装模版和打印业务Bean");
        return new BizPrintJob(bizBean, mTemplate);
    }
}
