/*
 * Click listener tied to one MobileLoginFragment that passes every click, with its view, to the
 * fragment's onSignUpClick.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

public final class MobileLoginClickListener implements android.view.View.OnClickListener {
    private final MobileLoginFragment fragment;

    private MobileLoginClickListener(MobileLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way to build one, since the constructor is private; the fragment stays fixed for
     * the listener's lifetime.
     */
    public static View.OnClickListener create(MobileLoginFragment fragment) {
        return new MobileLoginClickListener(fragment);
    }

    @Override
    public void onClick(android.view.View view) {
        fragment.onSignUpClick(view);
    }
}
