/*
 * A click listener that hands every click to onCommitClicked on the
 * VerifySmsCodeForAccountFragment given to create. It passes the clicked view through unchanged.
 */
package com.meituan.epassport.modules.password.view;

import android.view.View;

public final class VerifySmsCodeForAccountCommitListener implements View.OnClickListener {
    private final VerifySmsCodeForAccountFragment fragment;

    private VerifySmsCodeForAccountCommitListener(final VerifySmsCodeForAccountFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final VerifySmsCodeForAccountFragment fragment) {
        return new VerifySmsCodeForAccountCommitListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onCommitClicked(v);
    }
}
