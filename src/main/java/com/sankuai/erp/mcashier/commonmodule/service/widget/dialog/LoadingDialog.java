package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * Modal progress dialog: a spinner with an optional message.
 */
public class LoadingDialog extends Dialog {
    private TextView messageView;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context, R.style.Common_LoadingDialog);
        setContentView(R.layout.common_dialog_loading);
        messageView = (TextView) findViewById(R.id.common_loading_message);
        applyMessage();
    }

    public LoadingDialog(Context context, CharSequence message) {
        this(context);
        setMessage(message);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        applyMessage();
    }

    public void setMessage(int messageRes) {
        setMessage(getContext().getString(messageRes));
    }

    public CharSequence getMessage() {
        return message;
    }

    private void applyMessage() {
        // Guards a layout without common_loading_message. The message is still kept for
        // getMessage.
        if (messageView == null) {
            return;
        }
        messageView.setText(message);
        // A null or empty message hides the text, so only the spinner shows.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
