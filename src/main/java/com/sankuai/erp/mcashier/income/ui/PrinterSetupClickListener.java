/*
 * Forwards the right button of the printer dialog built in IncomePrintRankActivity.canPrint to
 * onPrinterSetup, which opens printer management and finishes the screen.
 */
package com.sankuai.erp.mcashier.income.ui;

import com.meituan.erp.widgets.alert.AlertClickListener;
import com.meituan.erp.widgets.alert.AlertDialog;

public final class PrinterSetupClickListener implements AlertClickListener {

    private final IncomePrintRankActivity activity;

    public PrinterSetupClickListener(IncomePrintRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AlertDialog dialog, String message) {
         activity.onPrinterSetup(dialog, message);
    }
}
