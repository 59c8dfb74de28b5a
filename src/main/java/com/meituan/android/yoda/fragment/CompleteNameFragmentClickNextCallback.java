/*
 * Exposes CompleteNameFragment.clickNext as an ActionListener, so a no-argument action trigger can
 * call it.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class CompleteNameFragmentClickNextCallback implements ActionListener {
    private final CompleteNameFragment fragment;

    private CompleteNameFragmentClickNextCallback(CompleteNameFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionListener create(CompleteNameFragment fragment) {
        return new CompleteNameFragmentClickNextCallback(fragment);
    }

    @Override
    public void onAction() {
        this.fragment.clickNext();
    }
}
