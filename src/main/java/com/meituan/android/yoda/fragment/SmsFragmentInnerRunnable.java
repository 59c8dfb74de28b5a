/*
 * Lets the runPending method of a SmsFragment$3 instance be handed over as a Runnable.
 */
package com.meituan.android.yoda.fragment;

public final class SmsFragmentInnerRunnable implements Runnable {
    private final SmsFragment$3 fragment;

    private SmsFragmentInnerRunnable(com.meituan.android.yoda.fragment.SmsFragment$3 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(com.meituan.android.yoda.fragment.SmsFragment$3 fragment) {
        return new SmsFragmentInnerRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.runPending();
    }
}
