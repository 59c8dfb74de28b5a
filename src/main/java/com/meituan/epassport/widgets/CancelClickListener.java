/*
 * Forwards a click on the cancel row to the owning bottom dialog, which closes itself if it is
 * showing.
 */
package com.meituan.epassport.widgets;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    private final PrettyBottomDialog dialog;

    private CancelClickListener(PrettyBottomDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The constructor is private, so this factory is the only way to build one, and the listener
     * keeps the dialog referenced for as long as it is attached.
     */
    public static View.OnClickListener create(PrettyBottomDialog dialog) {
        return new CancelClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onCancelClick(v);
    }
}
