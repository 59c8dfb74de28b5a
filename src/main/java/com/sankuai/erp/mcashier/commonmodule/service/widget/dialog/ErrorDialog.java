package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;
import android.view.View;

/**
 * An error: title, message and one confirm button that closes it.
 */
public class ErrorDialog extends CommonDialog {

    public ErrorDialog(Context context, CharSequence title, CharSequence message) {
        // With a null confirm text and no ButtonListener, this is a single button with the
        // layout's label, and it dismisses.
        super(context, title, message, null);
    }

    /** Click of the confirm button; the dialog closes after it. */
    public ErrorDialog setOnConfirmClickListener(View.OnClickListener listener) {
        setOnButtonClickListener(listener);
        return this;
    }
}
