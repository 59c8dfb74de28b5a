package com.meituan.epassport.modules.password.view;

import android.view.View;

/**
 * Sends the send-code click to VerifySmsFragment.onPhoneSubmitClick.
 */
public final class VerifySmsPhoneSubmitListener implements View.OnClickListener {

    private final VerifySmsFragment fragment;

    private VerifySmsPhoneSubmitListener(final VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final VerifySmsFragment fragment) {
        return new VerifySmsPhoneSubmitListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onPhoneSubmitClick(v);
    }
}
