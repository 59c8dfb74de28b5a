/*
 * Holds a CompletePhoneFragment and calls its focusInput when run, so the call can be handed over
 * as a Runnable.
 */
package com.meituan.android.yoda.fragment;

public final class CompletePhoneFragmentFocusInputRunnable implements Runnable {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentFocusInputRunnable(CompletePhoneFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CompletePhoneFragment fragment) {
        return new CompletePhoneFragmentFocusInputRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusInput();
    }
}
