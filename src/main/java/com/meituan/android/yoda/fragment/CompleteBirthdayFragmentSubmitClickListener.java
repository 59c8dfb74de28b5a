package com.meituan.android.yoda.fragment;

import android.view.View;

/**
 * The class name says submit, but each click calls onClearClick, so attaching this listener clears
 * rather than submits.
 */
public final class CompleteBirthdayFragmentSubmitClickListener implements View.OnClickListener {
    private final CompleteBirthdayFragment fragment;

    private CompleteBirthdayFragmentSubmitClickListener(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CompleteBirthdayFragment fragment) {
        return new CompleteBirthdayFragmentSubmitClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onClearClick(view);
    }
}
