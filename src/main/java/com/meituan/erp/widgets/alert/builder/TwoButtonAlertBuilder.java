/*
 * Builder for a two-button alert, with setters for the message and for each side's label and
 * listener, plus first and second aliases; build always makes a two-button bar. An unset left
 * label shows the stock cancel string, and a button with no listener dismisses the dialog.
 */
package com.meituan.erp.widgets.alert.builder;

import android.content.Context;

import com.meituan.erp.widgets.alert.AlertView;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;

public class TwoButtonAlertBuilder extends CommonAlertBuilder {

    /**
     * Protected, so callers outside this package get instances through AlertBuilders.
     */
    protected TwoButtonAlertBuilder(Context context) {
        super(context);
    }

    public TwoButtonAlertBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public TwoButtonAlertBuilder setLeftText(String text) {
        this.leftText = text;
        return this;
    }

    public TwoButtonAlertBuilder setRightText(String text) {
        this.rightText = text;
        return this;
    }

    public TwoButtonAlertBuilder setLeftListener(OnAlertButtonClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public TwoButtonAlertBuilder setRightListener(OnAlertButtonClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    // Names the app's screens use: the first button is the left one, the second the right one.
    public TwoButtonAlertBuilder setFirstButtonText(String text) {
        return setLeftText(text);
    }

    public TwoButtonAlertBuilder setFirstButtonListener(OnAlertButtonClickListener listener) {
        return setLeftListener(listener);
    }

    public TwoButtonAlertBuilder setSecondButtonText(String text) {
        return setRightText(text);
    }

    public TwoButtonAlertBuilder setSecondButtonListener(OnAlertButtonClickListener listener) {
        return setRightListener(listener);
    }

    @Override
    public AlertView build() {
        super.build();
        addContent();
        // Two buttons are forced even without a right text; then nothing in the builder sets the
        // right button's label.
        this.addButtons(true);
        return this.alertView;
    }

}
