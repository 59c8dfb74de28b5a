/*
 * Sends the alert's right-button click to IncomeSummaryPresenter.openPrinterManage, which
 * dismisses the dialog and opens printer management; the dialog and button text are passed through
 * as received.
 */
package com.sankuai.erp.mcashier.income.presenter;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;

public final class PrintManageClickListener implements OnAlertButtonClickListener {

    private final IncomeSummaryPresenter presenter;

    public PrintManageClickListener(IncomeSummaryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(AlertDialog2 alertDialog, String buttonText) {
        presenter.openPrinterManage(alertDialog, buttonText);
    }
}
