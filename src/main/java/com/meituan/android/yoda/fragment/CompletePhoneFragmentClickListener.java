/*
 * Sends a View click to the static CompletePhoneFragment.onNextClick, with the bound fragment as
 * the first argument and the clicked view as the second.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class CompletePhoneFragmentClickListener implements View.OnClickListener {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentClickListener(CompletePhoneFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CompletePhoneFragment fragment) {
        return new CompletePhoneFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        CompletePhoneFragment.onNextClick(this.fragment, view);
    }
}
