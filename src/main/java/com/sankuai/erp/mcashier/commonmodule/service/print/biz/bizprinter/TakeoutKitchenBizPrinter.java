package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 外卖后厨联
 */
public class TakeoutKitchenBizPrinter extends AbstractBizPrinter {

    public TakeoutKitchenBizPrinter(Context context) {
        super(context);
    }

    @Override
    public void updateTemplates() {
        addTemplate("外卖后厨联", 58, R.raw.print_takeout_kitchen_58mm);
        addTemplate("外卖后厨联", 80, R.raw.print_takeout_kitchen_80mm);
    }

    @Override
    public BizPrintJob generateBizPrintJob(Object bizBean) {
        PrintLog.d("业务封装层--组装模版和打印业务Bean");
        return new BizPrintJob(bizBean, mTemplate);
    }
}
