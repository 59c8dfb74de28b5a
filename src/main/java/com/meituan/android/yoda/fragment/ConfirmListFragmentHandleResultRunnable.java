/*
 * Captures a ConfirmListFragment and a String, so running the Runnable later calls handleResult
 * with that exact String.
 */
package com.meituan.android.yoda.fragment;

public final class ConfirmListFragmentHandleResultRunnable implements Runnable {
    private final ConfirmListFragment fragment;
    /**
     * The text is fixed when the Runnable is built, so repeated runs pass the same value.
     */
    private final String text;

    private ConfirmListFragmentHandleResultRunnable(ConfirmListFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    public static Runnable create(ConfirmListFragment fragment, String text) {
        return new ConfirmListFragmentHandleResultRunnable(fragment, text);
    }

    @Override
    public void run() {
        fragment.handleResult(text);
    }
}
