/*
 * Shows a single text input as the dialog content on top of the base dialog frame. Text, hint and
 * the keyboard flag can be set before creation and are applied in onCreate, or set later and
 * applied to the live input.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.biz;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.platform.util.KeyboardUtils;

public class InputBizDialog extends BaseBizDialog {
    protected EditText inputView;
    protected String inputText;
    protected String hint;
    protected boolean showKeyboard = true;

    public InputBizDialog(final Context context) {
        super(context);
    }

    public EditText getInputView() {
        return inputView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.common_biz_dialog_input;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Must run first, because the base onCreate inflates the content layout that holds the
        // input view.
        super.onCreate(savedInstanceState);
        inputView = (EditText) findViewById(R.id.common_biz_dialog_input);
        inputView.setText(inputText);
        // Runs after setText so the selection index matches the new text length.
        moveCursorToEnd();
        inputView.setHint(hint);
        // showKeyboard defaults to true, so the keyboard opens unless it was turned off before
        // creation.
        if (showKeyboard) {
            KeyboardUtils.showKeyboard(getContext(), inputView);
        }
    }

    public void setShowKeyboard(final boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    /** Older name of {@link #setShowKeyboard(boolean)}. */
    public void setAutoShowKeyboard(final boolean showKeyboard) {
        setShowKeyboard(showKeyboard);
    }

    private void moveCursorToEnd() {
        if (inputView != null && !TextUtils.isEmpty(inputText)) {
            // Placing the selection at the text length puts the cursor after the last character;
            // for "12.5" the cursor goes to position 4.
            inputView.setSelection(inputView.getText().length());
        }
    }

    public void setInputText(final String text) {
        this.inputText = text;
        if (inputView != null) {
            inputView.setText(inputText);
            moveCursorToEnd();
        }
    }

    /**
     * Reads the live view, so user edits are returned rather than the stored inputText; the view
     * exists only after onCreate.
     */
    public CharSequence getInputText() {
        return inputView.getText();
    }

    public void setHint(final String text) {
        this.hint = text;
        if (inputView != null) {
            inputView.setHint(hint);
        }
    }
}
