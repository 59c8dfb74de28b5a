/*
 * Forwards a click on an account row to AccountInfoListFragment.AccountListAdapter.onItemClick,
 * passing both the clicked view and the account fixed when this listener was made. Each row
 * therefore needs its own instance, built through create.
 */
package com.meituan.epassport.modules.password.view;

import android.view.View;

import com.meituan.epassport.modules.password.model.AccInfo;

public final class AccountItemClickListener implements View.OnClickListener {
    private final AccountInfoListFragment.AccountListAdapter listener;
    private final AccInfo.Account account;

    private AccountItemClickListener(final AccountInfoListFragment.AccountListAdapter listener, final AccInfo.Account account) {
        this.listener = listener;
        this.account = account;
    }

    /**
     * The only way to get an instance, because the constructor is private. The adapter and account
     * given here are the ones used on every later click.
     */
    public static View.OnClickListener create(final AccountInfoListFragment.AccountListAdapter listener, final AccInfo.Account account) {
        return new AccountItemClickListener(listener, account);
    }

    @Override
    public void onClick(View v) {
        this.listener.onItemClick(this.account, v);
    }
}
