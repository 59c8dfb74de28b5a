/*
 * Passes a dialog's dismiss event on to IncomeSummaryPresenter.onDismissed, which finishes the
 * view, so closing the printer alert also leaves the screen.
 */
package com.sankuai.erp.mcashier.income.presenter;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    private final IncomeSummaryPresenter presenter;

    public DismissListener(IncomeSummaryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        presenter.onDismissed(dialogInterface);

    }
}
