/*
 * Makes SmsFragment.clearEditFocus callable through the ActionListener interface.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class SmsFragmentClearFocusCallback implements ActionListener {
    private final SmsFragment fragment;

    private SmsFragmentClearFocusCallback(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionListener create(SmsFragment fragment) {
        return new SmsFragmentClearFocusCallback(fragment);
    }

    @Override
    public void onAction() {
        fragment.clearEditFocus();
    }
}
