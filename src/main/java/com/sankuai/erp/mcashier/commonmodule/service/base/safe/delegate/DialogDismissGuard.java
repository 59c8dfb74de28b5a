/*
 * Keeps a flag for a pending dismiss; when it is set, dismisses the dialog allowing state loss and
 * then clears the flag.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.safe.delegate;

import android.support.v4.app.DialogFragment;

public class DialogDismissGuard {

    private volatile boolean dismissPending;

    public DialogDismissGuard() {
        this.dismissPending = false;
    }

    public void dismissIfPending(DialogFragment fragment) {
        if (dismissPending) {
            fragment.dismissAllowingStateLoss();
            dismissPending = false;
        }
    }
}
