package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;

/**
 * A question with cancel and confirm buttons; cancel closes it, confirm goes to the listener
 * (which closes it itself).
 */
public class ConfirmDialog extends CommonDialog {

    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }

    /** Older name of {@link OnConfirmListener}. */
    public interface ConfirmDialogListener extends OnConfirmListener {
    }

    private OnConfirmListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        // Setting a ButtonListener makes this a two-button dialog. Without a confirm listener,
        // confirm simply dismisses.
        setButtonListener(new ButtonListener() {
            @Override
            public void onConfirm(CommonDialog dialog) {
                if (confirmListener != null) {
                    // The dialog is not closed here; the listener has to dismiss it.
                    confirmListener.onConfirm(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }

            @Override
            public void onCancel(CommonDialog dialog) {
                dismiss();
            }
        });
    }

    @Override
    public ConfirmDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public ConfirmDialog setMessage(int messageRes) {
        return setMessage(getContext().getString(messageRes));
    }

    public ConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public ConfirmDialog setConfirmListener(OnConfirmListener listener) {
        return setOnConfirmListener(listener);
    }
}
