package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;

/**
 * A tip: the message with one acknowledge button that closes it.
 */
public class TipsDialog extends CommonDialog {

    public TipsDialog(Context context, int messageRes) {
        // A null confirm text and no listener give one button with the layout's label that
        // dismisses.
        super(context, context.getString(messageRes), null);
    }

    public TipsDialog(Context context, CharSequence message) {
        super(context, message, null);
    }
}
