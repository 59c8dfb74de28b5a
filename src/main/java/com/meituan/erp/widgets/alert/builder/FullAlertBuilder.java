/*
 * Builder whose many alias setters write the same few fields, plus positive-button and
 * shared-listener settings that build maps onto the left and right buttons. build first resolves
 * the positive settings, then fills empty listener slots from the shared listener. It then picks
 * one or two buttons from the right text and listener and runs the common build steps. create
 * returns the dialog; show also shows it.
 */
package com.meituan.erp.widgets.alert.builder;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.erp.widgets.alert.AlertView;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;

public class FullAlertBuilder extends CommonAlertBuilder implements AlertBuilder {

    public FullAlertBuilder(Context context) {
        super(context);
    }

    public FullAlertBuilder setTitleRes(int resId) {
        this.title = getString(resId);
        return this;
    }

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

    // Names the app's screens use for the same settings. The positive (confirm) button is the
    // right one of two; a positive text with no negative button and no positive listener makes a
    // single-button dialog. A listener given for "the buttons" serves each button without its own.
    protected String positiveText;
    protected OnAlertButtonClickListener positiveListener;
    protected OnAlertButtonClickListener buttonsListener;

    public FullAlertBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public FullAlertBuilder setTitle(int resId) {
        return setTitleRes(resId);
    }

    /** The int names the title. */
    public FullAlertBuilder singleButtonBuilder(int titleResId) {
        return setTitleRes(titleResId);
    }

    public FullAlertBuilder setMessage(int resId) {
        return setMessageRes(resId);
    }

    public FullAlertBuilder setContent(int resId) {
        return setMessageRes(resId);
    }

    public FullAlertBuilder setContent(String message) {
        return setMessage(message);
    }

    public FullAlertBuilder setMessageGravity(int gravity) {
        return setGravity(gravity);
    }

    public FullAlertBuilder setLeftText(String text) {
        this.leftText = text;
        return this;
    }

    public FullAlertBuilder setLeftButtonText(int resId) {
        return setLeftTextRes(resId);
    }

    public FullAlertBuilder setRightButtonText(int resId) {
        return setRightTextRes(resId);
    }

    public FullAlertBuilder setOnLeftClickListener(OnAlertButtonClickListener listener) {
        return setLeftListener(listener);
    }

    public FullAlertBuilder setOnRightClickListener(OnAlertButtonClickListener listener) {
        return setRightListener(listener);
    }

    public FullAlertBuilder setNegativeText(int resId) {
        return setLeftTextRes(resId);
    }

    public FullAlertBuilder setNegativeText(String text) {
        return setLeftText(text);
    }

    public FullAlertBuilder setNegativeButton(int resId) {
        return setLeftTextRes(resId);
    }

    public FullAlertBuilder setNegativeListener(OnAlertButtonClickListener listener) {
        return setLeftListener(listener);
    }

    /**
     * Kept apart from rightText until build decides which side it lands on.
     */
    public FullAlertBuilder setPositiveText(int resId) {
        this.positiveText = getString(resId);
        return this;
    }

    public FullAlertBuilder setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public FullAlertBuilder setPositiveButton(int resId) {
        return setPositiveText(resId);
    }

    public FullAlertBuilder setConfirmText(int resId) {
        return setPositiveText(resId);
    }

    public FullAlertBuilder setConfirmText(String text) {
        return setPositiveText(text);
    }

    public FullAlertBuilder setPositiveListener(OnAlertButtonClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public FullAlertBuilder setConfirmListener(OnAlertButtonClickListener listener) {
        return setPositiveListener(listener);
    }

    public FullAlertBuilder setOnConfirmListener(OnAlertButtonClickListener listener) {
        return setPositiveListener(listener);
    }

    /**
     * Stored separately and merged only in build, so it never overrides a listener set for one
     * side.
     */
    public FullAlertBuilder setOnClickListener(OnAlertButtonClickListener listener) {
        this.buttonsListener = listener;
        return this;
    }

    public FullAlertBuilder setOnButtonClickListener(OnAlertButtonClickListener listener) {
        return setOnClickListener(listener);
    }

    public AlertView create() {
        return build();
    }

    /**
     * Each call rebuilds the content and button bar on the same dialog before showing it.
     */
    public AlertView show() {
        AlertView view = build();
        view.show();
        return view;
    }

    @Override
    public AlertView build() {
        // Positive settings go to the right button when a positive listener exists, or when a
        // positive text comes with a left text or listener, e.g. positive "OK" with negative
        // "Cancel" gives Cancel on the left and OK on the right. A positive text alone becomes the
        // left label of a one-button dialog and is then cleared, so a second build ends the same
        // way.
        if (positiveListener != null || (positiveText != null && (leftText != null || leftListener != null))) {
            if (positiveText != null) {
                this.rightText = positiveText;
            }
            if (positiveListener != null) {
                this.rightListener = positiveListener;
            }
        } else if (positiveText != null) {
            this.leftText = positiveText;
            this.positiveText = null;
        }
        // This runs after the positive mapping, so a positive text counts as a right label. The
        // shared listener fills the left slot when empty, and the right slot only when a right
        // label exists, e.g. a one-button dialog gets it on the left only.
        if (buttonsListener != null) {
            if (leftListener == null) {
                leftListener = buttonsListener;
            }
            if (rightListener == null && !TextUtils.isEmpty(rightText)) {
                rightListener = buttonsListener;
            }
        }
        super.build();
        addContent();
        // Two buttons when there is a right label or right listener, else one; e.g.
        // setRightText("Yes") alone gives two buttons, with the left showing the stock cancel
        // label.
        this.addButtons(!TextUtils.isEmpty(this.rightText) || this.rightListener != null);

        return this.alertView;
    }
}
