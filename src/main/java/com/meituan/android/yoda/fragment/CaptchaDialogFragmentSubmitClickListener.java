package com.meituan.android.yoda.fragment;

import android.view.View;

/**
 * Sends clicks to onConfirmClick; the class name says submit, and onConfirmClick is the method it
 * actually calls.
 */
public final class CaptchaDialogFragmentSubmitClickListener implements View.OnClickListener {
    private final CaptchaDialogFragment fragment;

    private CaptchaDialogFragmentSubmitClickListener(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CaptchaDialogFragment fragment) {
        return new CaptchaDialogFragmentSubmitClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onConfirmClick(view);
    }
}
