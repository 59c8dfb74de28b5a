/*
 * A vertical LinearLayout that enables its submit Button only while every visible EditText inside
 * it holds text. After inflation it gathers EditTexts up to three levels deep and takes a Button
 * among its direct children. If a Button is found, it disables it and gives each EditText a
 * watcher that recounts filled fields after every edit. The Button, or null if none was found, is
 * then passed to ViewUtils.initButton.
 */
package com.meituan.epassport.core.view.basis;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.epassport.core.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TextFieldLayout extends LinearLayout {

    /**
     * Shared by all watchers, which each check the whole list rather than their own field.
     */
    private List<EditText> editTexts = new ArrayList<>();
    private Button submitButton;

    public TextFieldLayout(Context context) {
        super(context);
    }

    public TextFieldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextFieldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextFieldLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupLayout();
        initSubmitButton();
    }

    private void setupLayout() {
        setOrientation(VERTICAL);
        // Level 1 covers direct children; levels above 3 return, so EditTexts up to three levels
        // below this layout are found.
        collectEditTexts(this, 1);
        findSubmitButton(this);
        if (submitButton != null) {
            bindWatchers();
        }
    }

    private void initSubmitButton() {
        ViewUtils.initButton(submitButton);
    }

    private void collectEditTexts(ViewGroup root, int level) {
        if (level > 3) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof EditText) {
                editTexts.add((EditText) child);
            }
            if (child instanceof ViewGroup) {
                collectEditTexts(((ViewGroup) child), level + 1);
            }
        }
    }

    private void findSubmitButton(ViewGroup root) {
        // Only direct children are checked; with several Buttons the last one wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) {
                submitButton = (Button) child;
            }
        }
    }

    private void bindWatchers() {
        // Disabled before any text; with no EditTexts no watcher is added, so it stays disabled.
        submitButton.setEnabled(false);
        if (editTexts.isEmpty()) {
            return;
        }
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new EditTextWatcher(editTexts));
        }
    }

    private class EditTextWatcher implements TextWatcher {

        private List<EditText> watchedEditTexts;

        EditTextWatcher(List<EditText> watchedEditTexts) {
            this.watchedEditTexts = watchedEditTexts;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (watchedEditTexts == null || watchedEditTexts.isEmpty()) {
                return;
            }

            // ignore editTexts that aren't shown
            List<EditText> editTextsToCheck = new ArrayList<>();
            for (EditText editText : watchedEditTexts) {
                // isShown also checks ancestors, so fields inside hidden containers do not block
                // the button.
                if (editText.isShown()) {
                    editTextsToCheck.add(editText);
                }
            }

            int filledEditTextCount = 0;
            for (EditText editText : editTextsToCheck) {
                if (!TextUtils.isEmpty(editText.getText())) {
                    filledEditTextCount++;
                }
            }
            // Example: three visible fields with two filled gives 2 < 3, disabled; all three
            // filled enables it. With no visible fields both counts are 0 and neither branch runs,
            // so the state is unchanged.
            if (submitButton != null && filledEditTextCount != 0
                    && filledEditTextCount == editTextsToCheck.size()) {
                submitButton.setEnabled(true);
            }
            if (submitButton != null && filledEditTextCount < editTextsToCheck.size()) {
                submitButton.setEnabled(false);
            }
        }
    }
}
