package com.meituan.android.yoda.fragment;

import android.view.View;

/**
 * Sends clicks to onConfirmClick with the clicked view.
 */
public final class CaptchaDialogFragmentConfirmClickListener implements View.OnClickListener {
    private final CaptchaDialogFragment fragment;

    private CaptchaDialogFragmentConfirmClickListener(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CaptchaDialogFragment fragment) {
        return new CaptchaDialogFragmentConfirmClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onConfirmClick(view);
    }
}
