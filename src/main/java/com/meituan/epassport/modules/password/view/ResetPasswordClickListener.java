/*
 * A click listener that hands every click to onCommitClicked on the ResetPasswordFragment given to
 * create, together with the clicked view.
 */
package com.meituan.epassport.modules.password.view;

import android.view.View;

public final class ResetPasswordClickListener implements View.OnClickListener {
    private final ResetPasswordFragment fragment;

    private ResetPasswordClickListener(final ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final ResetPasswordFragment fragment) {
        return new ResetPasswordClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onCommitClicked(v);
    }
}
