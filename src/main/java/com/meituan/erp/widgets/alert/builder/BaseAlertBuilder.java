/*
 * Keeps the context and makes one AlertView per builder up front, so every setter and build call
 * works on that dialog; getString resolves resource texts.
 */
package com.meituan.erp.widgets.alert.builder;

import android.content.Context;

import com.meituan.erp.widgets.alert.AlertView;

public abstract class BaseAlertBuilder {

    protected AlertView alertView;
    protected Context context;

    public BaseAlertBuilder(Context context) {
        this.context = context;
        this.alertView = new AlertView(context);
    }

    public String getString(int resId) {
        return context.getResources().getString(resId);
    }
}
