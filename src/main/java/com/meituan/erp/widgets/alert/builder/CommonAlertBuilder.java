/*
 * Shared build steps for alert builders: build sets the title, addContent puts the message into a
 * scrollable text view, and addButtons attaches a button bar whose clicks go to the stored
 * listeners. Subclasses call build, then addContent, then addButtons, and each step writes into
 * the single AlertView made by the base class.
 */
package com.meituan.erp.widgets.alert.builder;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.erp.widgets.R;
import com.meituan.erp.widgets.alert.AlertButtonLinearLayout;
import com.meituan.erp.widgets.alert.AlertView;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;

public class CommonAlertBuilder extends BaseAlertBuilder {

    protected String title;

    /**
     * Sets the message text's gravity; the text view itself is always centred in the content
     * frame.
     */
    protected int gravity = Gravity.CENTER;
    protected String message;

    protected String leftText;
    protected String rightText;

    protected OnAlertButtonClickListener leftListener;
    protected OnAlertButtonClickListener rightListener;

    protected EditText inputView;

    public CommonAlertBuilder(Context context) {
        super(context);
        this.context = context;
    }

    public AlertView build() {
        // add headline
        if (!TextUtils.isEmpty(title)) {
            this.alertView.setTitleText(title);
        }

        return alertView;
    }

    protected void addContent() {
        // A null or empty message adds no content view.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.ew_alert_content_textview, null);
            textView.setText(message);
            textView.setGravity(gravity);
            // The scrolling movement method lets a long message scroll inside the text view.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER;
            this.alertView.setContent(textView, params);
        }
    }

    protected void addButtons(boolean twoButtons) {
        AlertButtonLinearLayout root = new AlertButtonLinearLayout(context);
        root.setTwoBtn(twoButtons);
        // The listener gets the dialog and the input text, or null when there is no input view,
        // and must dismiss the dialog itself if it should close; without a listener the click only
        // dismisses.
        root.setOnLeftClickListener(view -> {
            if (leftListener != null) {
                leftListener.onClick(CommonAlertBuilder.this.alertView, inputView == null
                        ? null : inputView.getText().toString());
            } else {
                CommonAlertBuilder.this.alertView.dismiss();
            }
        });

        root.setOnRightClickListener(view -> {
            if (rightListener != null) {
                rightListener.onClick(CommonAlertBuilder.this.alertView, inputView == null
                        ? null : inputView.getText().toString());
            } else {
                CommonAlertBuilder.this.alertView.dismiss();
            }
        });

        // Null keeps the stock label that setup chose; any other text, even empty, is applied.
        if (leftText != null) {
            root.setLeftText(leftText);
        }

        if (rightText != null) {
            root.setRightText(rightText);
        }

        // Each call builds a new bar that replaces the previous one, so building twice does not
        // stack bars.
        this.alertView.setBottomView(root);
    }
}
