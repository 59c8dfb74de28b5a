/*
 * Presents CompletePhoneFragment.clearInputFocus as an ActionListener, so a no-argument action can
 * call it on the bound fragment.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class CompletePhoneFragmentClearFocusCallback implements ActionListener {
    private final CompletePhoneFragment fragment;

    private CompletePhoneFragmentClearFocusCallback(CompletePhoneFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionListener create(CompletePhoneFragment fragment) {
        return new CompletePhoneFragmentClearFocusCallback(fragment);
    }

    @Override
    public void onAction() {
        this.fragment.clearInputFocus();
    }
}
