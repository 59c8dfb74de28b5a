/*
 * Forwards a View click, with the clicked view, to CompleteNameFragment.onNextClick.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class CompleteNameFragmentClickListener implements View.OnClickListener {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentClickListener(CompleteNameFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call creates a new listener bound to the given fragment. A null fragment is stored as
     * is and fails with NullPointerException only when a click arrives.
     */
    public static View.OnClickListener create(CompleteNameFragment fragment) {
        return new CompleteNameFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onNextClick(view);
    }
}
