package com.meituan.erp.widgets.alert;

import android.app.Dialog;
import android.content.Context;

/**
 * Root of the widget library's alert dialogs.
 */
public class BaseAlert extends Dialog {

    public BaseAlert(Context context, int themeResId) {
        // The theme id is passed to Dialog unchanged.
        super(context, themeResId);
    }
}
