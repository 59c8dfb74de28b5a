/*
 * Turns a View click into a call to the captcha dialog fragment's onCancelClick, passing the
 * clicked view along unchanged.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class CaptchaDialogFragmentCancelClickListener implements View.OnClickListener {
    private final CaptchaDialogFragment fragment;

    private CaptchaDialogFragmentCancelClickListener(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns a new listener on every call; because the constructor is private, other classes
     * build one through this method.
     */
    public static View.OnClickListener create(CaptchaDialogFragment fragment) {
        return new CaptchaDialogFragmentCancelClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onCancelClick(view);
    }
}
