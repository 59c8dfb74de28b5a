/*
 * Wraps CompleteNameFragment.focusInput in a Runnable, so the call can be handed to code that runs
 * Runnables.
 */
package com.meituan.android.yoda.fragment;

public final class CompleteNameFragmentFocusInputRunnable implements Runnable {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentFocusInputRunnable(CompleteNameFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CompleteNameFragment fragment) {
        return new CompleteNameFragmentFocusInputRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.focusInput();
    }
}
