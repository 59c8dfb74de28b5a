/*
 * Exposes SmsFragment.stopCountDown as a no-argument ActionListener.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class SmsFragmentStopCountDownCallback implements ActionListener {
    private final SmsFragment fragment;

    private SmsFragmentStopCountDownCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionListener create(SmsFragment fragment) {
        return new SmsFragmentStopCountDownCallback(fragment);
    }

    @Override
    public void onAction() {
        fragment.stopCountDown();
    }
}
