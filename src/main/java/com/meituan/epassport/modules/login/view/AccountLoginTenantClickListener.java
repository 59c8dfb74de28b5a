/*
 * Click listener tied to one AccountLoginFragment that passes every click, with its view, to the
 * fragment's onTenantClicked.
 */
package com.meituan.epassport.modules.login.view;

import android.view.View;

public final class AccountLoginTenantClickListener implements android.view.View.OnClickListener {
    private final AccountLoginFragment fragment;

    private AccountLoginTenantClickListener(AccountLoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The only way to build one, since the constructor is private; the fragment is fixed for the
     * listener's lifetime.
     */
    public static View.OnClickListener create(AccountLoginFragment fragment) {
        return new AccountLoginTenantClickListener(fragment);
    }

    @Override
    public void onClick(android.view.View view) {
        fragment.onTenantClicked(view);
    }
}
