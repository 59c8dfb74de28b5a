/*
 * Progress dialog with a message line; a message set before the dialog is created is kept and
 * shown once onCreate finds the message view.
 */
package com.components.erp.lib.passport.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sankuai.erp.settle.lib.R;

/**
 * 进度对话框
 *
 */
public class ProgressDialog extends BaseDialog {

    private CharSequence message;

    private TextView     messageView;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_dialog_progress);
        messageView = findView(R.id.tv_msg);

        // Replays the stored message now that messageView exists; from this point on, setMessage
        // also updates the view directly.
        if (message != null) {
            setMessage(message);
        }
    }

    public ProgressDialog setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }

        return this;
    }
}
