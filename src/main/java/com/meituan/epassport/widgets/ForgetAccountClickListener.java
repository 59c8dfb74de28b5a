/*
 * Forwards a click on the forget-account row to the owning bottom dialog, which starts the SDK's
 * forget-account flow, notifies plugins and closes.
 */
package com.meituan.epassport.widgets;

import android.view.View;

public final class ForgetAccountClickListener implements View.OnClickListener {

    private final PrettyBottomDialog dialog;

    private ForgetAccountClickListener(PrettyBottomDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The constructor is private, so this factory is the only way to build one, and the listener
     * keeps the dialog referenced while attached.
     */
    public static View.OnClickListener create(PrettyBottomDialog dialog) {
        return new ForgetAccountClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.onForgetAccountClick(v);
    }
}
