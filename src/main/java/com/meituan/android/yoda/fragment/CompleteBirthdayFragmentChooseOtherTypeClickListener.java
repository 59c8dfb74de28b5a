/*
 * Routes a View click to CompleteBirthdayFragment.onChooseOtherType with the clicked view. The
 * listener holds no state besides the fragment it was built with.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

public final class CompleteBirthdayFragmentChooseOtherTypeClickListener implements View.OnClickListener {
    private final CompleteBirthdayFragment fragment;

    private CompleteBirthdayFragmentChooseOtherTypeClickListener(CompleteBirthdayFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a new, separate listener on every call.
     */
    public static View.OnClickListener create(CompleteBirthdayFragment fragment) {
        return new CompleteBirthdayFragmentChooseOtherTypeClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onChooseOtherType(view);
    }
}
