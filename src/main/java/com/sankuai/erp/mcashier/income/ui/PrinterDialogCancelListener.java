/*
 * Forwards the left button of the printer dialog built in IncomePrintRankActivity.canPrint to
 * onPrinterCancel, which dismisses the dialog and finishes the screen.
 */
package com.sankuai.erp.mcashier.income.ui;

import com.meituan.erp.widgets.alert.AlertClickListener;
import com.meituan.erp.widgets.alert.AlertDialog;

public final class PrinterDialogCancelListener implements AlertClickListener {

    private final IncomePrintRankActivity activity;

    public PrinterDialogCancelListener(IncomePrintRankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(AlertDialog dialog, String message) {
        activity.onPrinterCancel(dialog, message);
    }

}
