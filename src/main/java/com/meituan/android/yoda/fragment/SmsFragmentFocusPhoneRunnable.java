/*
 * Wraps SmsFragment.focusPhoneInput as a Runnable.
 */
package com.meituan.android.yoda.fragment;

public final class SmsFragmentFocusPhoneRunnable implements Runnable {
    private final SmsFragment fragment;

    private SmsFragmentFocusPhoneRunnable(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(SmsFragment fragment) {
        return new SmsFragmentFocusPhoneRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusPhoneInput();
    }
}
