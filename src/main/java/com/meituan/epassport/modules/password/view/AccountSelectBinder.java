/*
 * Passes an account click from AccountInfoListFragment's OnAccountClickListener callback to
 * onAccountSelected on the fragment given to create. This lets the fragment react to a selection
 * without implementing the interface itself.
 */
package com.meituan.epassport.modules.password.view;

import com.meituan.epassport.modules.password.model.AccInfo;

public final class AccountSelectBinder implements AccountInfoListFragment.OnAccountClickListener {
    private final AccountInfoListFragment fragment;

    private AccountSelectBinder(final AccountInfoListFragment fragment) {
        this.fragment = fragment;
    }

    public static AccountInfoListFragment.OnAccountClickListener create(final AccountInfoListFragment fragment) {
        return new AccountSelectBinder(fragment);
    }

    @Override
    public void onClick(AccInfo.Account account) {
        this.fragment.onAccountSelected(account);
    }
}
