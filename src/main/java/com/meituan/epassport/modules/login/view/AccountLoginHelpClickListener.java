/*
 * Click listener tied to one AccountLoginFragment that passes every click, with its view, to the
 * fragment's onHelpClick.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

public final class AccountLoginHelpClickListener implements android.view.View.OnClickListener {
    private final AccountLoginFragment fragment;

    private AccountLoginHelpClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way to build one, since the constructor is private; the fragment is fixed for the
     * listener's lifetime.
     */
    public static View.OnClickListener create(AccountLoginFragment fragment) {
        return new AccountLoginHelpClickListener(fragment);
    }

    @Override
    public void onClick(android.view.View view) {
        fragment.onHelpClick(view);
    }
}
