package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;

/**
 * A {@link CommonDialog} set up in a chain: title, message and the two-button listener.
 */
public class MessageDialog extends CommonDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog title(int titleRes) {
        // The resource is resolved now, and the dialog keeps the string.
        this.title = getContext().getString(titleRes);
        return this;
    }

    public MessageDialog title(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog message(int messageRes) {
        this.message = getContext().getString(messageRes);
        return this;
    }

    public MessageDialog message(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * A listener here gives the two-button layout, and its callbacks must dismiss the dialog.
     */
    public MessageDialog buttonListener(ButtonListener listener) {
        this.buttonListener = listener;
        return this;
    }
}
