/*
 * Right-icon listener for BasicInputText that forwards clicks to InterCodeText.onDrawableClick, so
 * tapping the icon opens the same popup as tapping the field.
 */
package com.meituan.epassport.core.view;

import android.view.View;

import com.meituan.epassport.core.view.basis.BasicInputText;

public final class InterCodeDrawableListener implements BasicInputText.RightIconClickListener {

    private final InterCodeText codeText;

    private InterCodeDrawableListener(InterCodeText codeText) {
        this.codeText = codeText;
    }

    public static BasicInputText.RightIconClickListener create(InterCodeText codeText) {
        return new InterCodeDrawableListener(codeText);
    }

    @Override
    public void onClick(final View v) {
        codeText.onDrawableClick(v);
    }
}
