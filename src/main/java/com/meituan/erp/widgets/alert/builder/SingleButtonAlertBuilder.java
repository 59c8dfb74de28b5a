/*
 * Builder for a one-button alert: only the message, the left label and the left listener can be
 * set, and build always makes a single-button bar. Without a left text the button shows the stock
 * confirm label, and without a listener a click dismisses.
 */
package com.meituan.erp.widgets.alert.builder;

import android.content.Context;

import com.meituan.erp.widgets.alert.AlertView;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;

public class SingleButtonAlertBuilder extends CommonAlertBuilder {

    /**
     * Protected, so callers outside this package get instances through AlertBuilders.
     */
    protected SingleButtonAlertBuilder(Context context) {
        super(context);
    }

    public SingleButtonAlertBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public SingleButtonAlertBuilder setLeftText(String text) {
        this.leftText = text;
        return this;
    }

    public SingleButtonAlertBuilder setLeftListener(OnAlertButtonClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    @Override
    public AlertView build() {
        super.build();
        addContent();
        this.addButtons(false);
        return this.alertView;
    }

}
