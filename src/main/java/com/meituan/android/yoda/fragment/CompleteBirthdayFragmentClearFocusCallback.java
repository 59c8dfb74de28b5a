/*
 * Wraps CompleteBirthdayFragment.clearInputFocus as an ActionListener, so code that fires a
 * no-argument action can reach the fragment.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class CompleteBirthdayFragmentClearFocusCallback implements ActionListener {
    private final CompleteBirthdayFragment fragment;

    private CompleteBirthdayFragmentClearFocusCallback(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionListener create(CompleteBirthdayFragment fragment) {
        return new CompleteBirthdayFragmentClearFocusCallback(fragment);
    }

    @Override
    public void onAction() {
        this.fragment.clearInputFocus();
    }
}
