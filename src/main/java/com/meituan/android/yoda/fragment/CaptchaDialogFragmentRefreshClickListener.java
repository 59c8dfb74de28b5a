/*
 * Turns a View click into a call to the captcha dialog fragment's onRefreshClick, passing the
 * clicked view straight through.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class CaptchaDialogFragmentRefreshClickListener implements View.OnClickListener {
    private final CaptchaDialogFragment fragment;

    /**
     * The final field keeps the fragment reachable for as long as this listener is reachable.
     */
    private CaptchaDialogFragmentRefreshClickListener(CaptchaDialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CaptchaDialogFragment fragment) {
        return new CaptchaDialogFragmentRefreshClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onRefreshClick(view);
    }
}
