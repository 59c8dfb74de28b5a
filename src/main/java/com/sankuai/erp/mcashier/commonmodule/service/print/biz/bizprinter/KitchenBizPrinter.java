package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 后厨小票(制作单)
 */
public class KitchenBizPrinter extends AbstractBizPrinter {

    public KitchenBizPrinter(Context context) {
        super(context);
    }

    @Override
    public void updateTemplates() {
        addTemplate("后厨小票", 58, R.raw.print_kitchen_58mm);
        addTemplate("后厨小票", 80, R.raw.print_kitchen_80mm);
    }

    @Override
    public BizPrintJob generateBizPrintJob(Object bizBean) {
        PrintLog.d("业务封装层--组装模版和打印业务Bean");
        return new BizPrintJob(bizBean, mTemplate);
    }
}
