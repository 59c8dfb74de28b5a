package com.meituan.android.yoda.fragment;

import android.view.View;

/**
 * Each click calls onClearClick, so attaching this listener clears the birthday input.
 */
public final class CompleteBirthdayFragmentClearClickListener implements View.OnClickListener {
    private final CompleteBirthdayFragment fragment;

    private CompleteBirthdayFragmentClearClickListener(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CompleteBirthdayFragment fragment) {
        return new CompleteBirthdayFragmentClearClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onClearClick(view);
    }
}
