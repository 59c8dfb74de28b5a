/*
 * Forwards each click on the account login button to DefaultPagerAdapter.onAccountLoginClick,
 * keeping that adapter for the listener's whole life.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.View;

public final class AccountClickListener implements View.OnClickListener {

    private final DefaultPagerAdapter adapter;

    private AccountClickListener(DefaultPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(DefaultPagerAdapter adapter) {
        return new AccountClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onAccountLoginClick(v);
    }
}
