package com.meituan.erp.widgets.alert;

import android.content.Context;

/**
 * Older name of the library's alert dialog; {@link AlertDialog2} is the one in use.
 */
public class AlertDialog extends BaseAlert {

    public AlertDialog(Context context, int themeResId) {
        // A theme id of 0 gives Dialog's default dialog theme.
        super(context, themeResId);
    }
}
