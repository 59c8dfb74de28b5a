package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.erp.widgets.alert.AlertButtonLinearLayout;
import com.meituan.erp.widgets.alert.AlertDialog2;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * A message dialog: optional title, a message and a confirm button; with a {@link ButtonListener}
 * it also gets a cancel button. Subclasses may set their own content in onCreate instead.
 */
public class CommonDialog extends AlertDialog2 {

    /** Button clicks of a two-button dialog; the dialog is not dismissed for you. */
    public interface ButtonListener {
        void onConfirm(CommonDialog dialog);

        void onCancel(CommonDialog dialog);
    }

    protected CharSequence title;
    protected CharSequence message;
    protected CharSequence confirmText;
    protected CharSequence cancelText;
    protected int style;
    protected ButtonListener buttonListener;
    protected View.OnClickListener buttonClickListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, CharSequence message, CharSequence confirmText) {
        super(context);
        this.message = message;
        this.confirmText = confirmText;
    }

    public CommonDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText) {
        this(context, message, confirmText);
        this.title = title;
    }

    /** Look of the dialog; kept for callers (3: a single acknowledge button). */
    public CommonDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public CommonDialog setType(int type) {
        return setStyle(type);
    }

    public CommonDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonDialog setConfirmText(CharSequence text) {
        this.confirmText = text;
        return this;
    }

    public CommonDialog setCancelText(CharSequence text) {
        this.cancelText = text;
        return this;
    }

    public CommonDialog setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
        return this;
    }

    /** Click of the confirm button (the dialog is dismissed after it). */
    public CommonDialog setOnButtonClickListener(View.OnClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With neither message nor title, nothing is built here, so a subclass can set its own
        // content after calling super.onCreate.
        if (message == null && title == null) {
            return;
        }
        View root = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_common, null);
        TextView titleView = (TextView) root.findViewById(R.id.common_dialog_title);
        titleView.setText(title);
        // A null or empty title hides the title view and leaves only the message.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) root.findViewById(R.id.common_dialog_message)).setText(message);
        AlertButtonLinearLayout buttons = (AlertButtonLinearLayout) root.findViewById(R.id.common_dialog_buttons);
        // A ButtonListener turns on the second button. Then neither button dismisses the dialog,
        // and buttonClickListener is never called.
        final boolean two = buttonListener != null;
        buttons.setTwoBtn(two);
        View.OnClickListener confirm = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ButtonListener wins over buttonClickListener, and the dialog stays open, so
                // onConfirm must close it itself.
                if (buttonListener != null) {
                    buttonListener.onConfirm(CommonDialog.this);
                    return;
                }
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(v);
                }
                // Only the single-button path gets here, so the dialog always closes after
                // buttonClickListener runs.
                dismiss();
            }
        };
        if (two) {
            // In the two-button layout the left button is cancel and the right is confirm.
            buttons.setOnLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonListener.onCancel(CommonDialog.this);
                }
            });
            buttons.setOnRightClickListener(confirm);
            // Null texts leave the button labels as the button layout sets them.
            if (cancelText != null) {
                buttons.setLeftText(cancelText.toString());
            }
            if (confirmText != null) {
                buttons.setRightText(confirmText.toString());
            }
        } else {
            // With one button, the left slot carries confirm.
            buttons.setOnLeftClickListener(confirm);
            if (confirmText != null) {
                buttons.setLeftText(confirmText.toString());
            }
        }
        setContentView(root);
    }
}
