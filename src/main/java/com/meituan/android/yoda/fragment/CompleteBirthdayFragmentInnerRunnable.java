/*
 * Packs a call to runPending on a CompleteBirthdayFragment$2 instance into a Runnable, so any code
 * that accepts a Runnable can run it later.
 */
package com.meituan.android.yoda.fragment;

public final class CompleteBirthdayFragmentInnerRunnable implements Runnable {
    private final CompleteBirthdayFragment$2 fragment;

    private CompleteBirthdayFragmentInnerRunnable(com.meituan.android.yoda.fragment.CompleteBirthdayFragment$2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(com.meituan.android.yoda.fragment.CompleteBirthdayFragment$2 fragment) {
        return new CompleteBirthdayFragmentInnerRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.runPending();
    }
}
