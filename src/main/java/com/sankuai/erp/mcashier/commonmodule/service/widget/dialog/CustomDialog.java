package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.erp.widgets.alert.AlertButtonLinearLayout;
import com.meituan.erp.widgets.alert.AlertDialog2;
import com.sankuai.erp.mcashier.commonmodule.R;

/**
 * A dialog around a content view the caller builds, with one button below it.
 */
public class CustomDialog extends AlertDialog2 {

    public interface OnButtonClickListener {
        void onClick(CustomDialog dialog);
    }

    private final View contentView;
    private OnButtonClickListener buttonClickListener;
    private CharSequence buttonText;

    public CustomDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
    }

    public CustomDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    public CustomDialog setButtonText(CharSequence text) {
        this.buttonText = text;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_custom, null);
        FrameLayout container = (FrameLayout) root.findViewById(R.id.common_dialog_content);
        if (contentView != null) {
            // A view can have only one parent, and addView throws otherwise. Detaching it first
            // lets the same view be shown again, e.g. when onCreate runs for a new window.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            container.addView(contentView);
        }
        AlertButtonLinearLayout buttons = (AlertButtonLinearLayout) root.findViewById(R.id.common_dialog_buttons);
        buttons.setTwoBtn(false);
        buttons.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener decides whether to close the dialog; the button dismisses it only
                // when no listener is set.
                if (buttonClickListener != null) {
                    buttonClickListener.onClick(CustomDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // Null keeps the button text the layout gives.
        if (buttonText != null) {
            buttons.setLeftText(buttonText.toString());
        }
        setContentView(root);
    }
}
