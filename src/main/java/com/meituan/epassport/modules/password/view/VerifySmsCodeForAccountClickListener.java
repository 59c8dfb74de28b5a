/*
 * A click listener that hands every click to onSendCodeClicked on the
 * VerifySmsCodeForAccountFragment given to create. It passes the clicked view through unchanged.
 */
package com.meituan.epassport.modules.password.view;

import android.view.View;

public final class VerifySmsCodeForAccountClickListener implements View.OnClickListener {
    private final VerifySmsCodeForAccountFragment fragment;

    private VerifySmsCodeForAccountClickListener(final VerifySmsCodeForAccountFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final VerifySmsCodeForAccountFragment fragment) {
        return new VerifySmsCodeForAccountClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSendCodeClicked(v);
    }
}
