package com.meituan.erp.widgets.alert.builder;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.erp.widgets.alert.AlertView;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;

/**
 * Exposes title, gravity and resource setters that the simpler builders lack.
 */
public class FullAlertBuilder extends CommonAlertBuilder {

    public FullAlertBuilder(Context context) {
        super(context);
    }

    public FullAlertBuilder setTitleRes(int resId) {
        this.title = getString(resId);
        return this;
    }

    /**
     * Applies to the message text only; the text view itself stays centered in its container.
     */
    public FullAlertBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public FullAlertBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public FullAlertBuilder setMessageRes(int resId) {
        this.message = getString(resId);
        return this;
    }

    public FullAlertBuilder setLeftTextRes(int resId) {
        this.leftText = getString(resId);
        return this;
    }

    public FullAlertBuilder setRightText(String text) {
        this.rightText = text;
        return this;
    }

    public FullAlertBuilder setRightTextRes(int resId) {
        this.rightText = getString(resId);
        return this;
    }

    public FullAlertBuilder setLeftListener(OnAlertButtonClickListener listener) {
        this.leftListener = listener;
        return this;
    }

    public FullAlertBuilder setRightListener(OnAlertButtonClickListener listener) {
        this.rightListener = listener;
        return this;
    }

    @Override
    public AlertView build() {
        super.build();
        addContent();
        // A right button appears only if right text or a right listener was given; otherwise one
        // centered confirm button shows.
        this.addButtons(!TextUtils.isEmpty(this.rightText) || this.rightListener != null);

        return this.alertView;
    }
}
