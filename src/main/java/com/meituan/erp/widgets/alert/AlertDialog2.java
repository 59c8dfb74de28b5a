package com.meituan.erp.widgets.alert;

import android.content.Context;

import com.meituan.erp.widgets.R;

/**
 * The library's dialog base: a plain Dialog with the library's dialog style (no title, dimmed
 * background) unless a theme is given.
 */
public class AlertDialog2 extends AlertDialog {

    public AlertDialog2(Context context) {
        this(context, R.style.ew_base_dialog);
    }

    public AlertDialog2(Context context, int themeResId) {
        // A theme id of 0 falls back to the library style, never to the platform default.
        super(context, themeResId == 0 ? R.style.ew_base_dialog : themeResId);
    }
}
