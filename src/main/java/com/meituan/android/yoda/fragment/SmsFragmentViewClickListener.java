/*
 * Turns a View click into a call to SmsFragment.onViewClick, passing the clicked view through.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class SmsFragmentViewClickListener implements View.OnClickListener {
    private final SmsFragment fragment;

    private SmsFragmentViewClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SmsFragment fragment) {
        return new SmsFragmentViewClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onViewClick(view);
    }
}
