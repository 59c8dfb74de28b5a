/*
 * Two-button confirm dialog. Texts set before the dialog is created are kept in fields and applied
 * in onCreate once the views are bound, and setters called later also update the views directly.
 * The constructor takes default button texts from string resources. Clicks go to an optional
 * ConfirmListener, and subclasses change the layout by overriding inflateLayout.
 */
package com.components.erp.lib.passport.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.components.erp.lib.passport.view.DebouncedClickListener;
import com.sankuai.erp.settle.lib.R;

/**
 * 确认对话框
 *
 */
public class ConfirmDialog extends BaseDialog {

    ConfirmListener listener;

    String title;
    String positiveText;
    String negativeText;

    TextView titleView;
    Button positiveButton;
    Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context);
        setPositiveText(R.string.passport_dialog_button_ok);
        setNegativeText(R.string.passport_dialog_button_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the views must be found before listeners and texts are attached to them.
        bindViews();
        bindListeners();
        applyTexts();
    }

    private void bindViews() {
        inflateLayout();
        titleView = findView(R.id.tv_title);
        positiveButton = findView(R.id.btn_positive );
        negativeButton = findView(R.id.btn_negative);
    }

    protected void inflateLayout() {
        setContentView(R.layout.passport_dialog_confirm);
    }

    private void bindListeners() {
        // The negative button dismisses first and then notifies the listener.
        negativeButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onNegativeClick(ConfirmDialog.this);
            }
        });
        // The positive button is debounced and does not dismiss; closing the dialog is left to the
        // listener.
        positiveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(ConfirmDialog.this);
                }
            }
        });

    }

    private void applyTexts() {
        titleView.setText(title);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
    }

    public ConfirmDialog setTitleText(String text) {
        title = text;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Reads the string through getContext, so the constructor can call it before any view exists.
     */
    public ConfirmDialog setPositiveText(int resId) {
        positiveText = getContext().getString(resId);
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
        }
        return this;
    }

    public ConfirmDialog setNegativeText(int resId) {
        negativeText = getContext().getString(resId);
        if (negativeButton != null) {
            negativeButton.setText(negativeText);
        }
        return this;
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Both setTitle overrides do nothing, so the title can only be set through setTitleText.
     */
    @Override
    @Deprecated
    @SuppressWarnings("unused")
    public void setTitle(CharSequence title) {

    }
    @Override
    @Deprecated
    public void setTitle(int titleId) {

    }

    /**
     * 操作回调
     */
    public interface ConfirmListener {

        void onPositiveClick(ConfirmDialog dialog);

        void onNegativeClick(ConfirmDialog dialog);
    }
}
