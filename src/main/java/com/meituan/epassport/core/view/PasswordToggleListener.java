/*
 * Right-icon listener that forwards clicks to PasswordInputText.onToggleClick, so each tap flips
 * the field between masked and visible text; the first tap goes from masked to visible.
 */
package com.meituan.epassport.core.view;

import android.view.View;

import com.meituan.epassport.core.view.basis.BasicInputText;

public final class PasswordToggleListener implements BasicInputText.RightIconClickListener {
    private final PasswordInputText inputText;

    private PasswordToggleListener(PasswordInputText inputText) {
        this.inputText = inputText;
    }

    public static BasicInputText.RightIconClickListener create(PasswordInputText inputText) {
        return new PasswordToggleListener(inputText);
    }

    @Override
    public void onClick(final View v) {
        inputText.onToggleClick(v);
    }
}
