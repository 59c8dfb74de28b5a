package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 点菜单
 */
public class OderBizPrinter extends AbstractBizPrinter {

    public OderBizPrinter(Context context) {
        super(context);
    }

    @Override
    public void updateTemplates() {
        addTemplate("点菜单", 58, R.raw.print_order_58mm);
        addTemplate("点菜单", 80, R.raw.print_order_80mm);
    }

    @Override
    public BizPrintJob generateBizPrintJob(Object bizBean) {
        PrintLog.d("业务封装层--组装模版和打印业务Bean");
        return new BizPrintJob(bizBean, mTemplate);
    }
}
