/*
 * A click listener that hands every click to onSmsSubmitClick on the VerifySmsFragment given to
 * create. That method checks the inputs before verifying the code.
 */
package com.meituan.epassport.modules.password.view;

import android.view.View;

public final class VerifySmsCodeSubmitListener implements View.OnClickListener {
    private final VerifySmsFragment fragment;

    private VerifySmsCodeSubmitListener(final VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final VerifySmsFragment fragment) {
        return new VerifySmsCodeSubmitListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onSmsSubmitClick(v);
    }
}
