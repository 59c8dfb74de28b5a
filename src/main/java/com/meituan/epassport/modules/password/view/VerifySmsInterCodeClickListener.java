package com.meituan.epassport.modules.password.view;

import android.view.View;

/**
 * Opens the country-code popup on VerifySmsFragment.
 */
public final class VerifySmsInterCodeClickListener implements View.OnClickListener {
    private final VerifySmsFragment fragment;

    private VerifySmsInterCodeClickListener(final VerifySmsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(final VerifySmsFragment fragment) {
        return new VerifySmsInterCodeClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        this.fragment.onInterCodeClick(v);
    }
}
