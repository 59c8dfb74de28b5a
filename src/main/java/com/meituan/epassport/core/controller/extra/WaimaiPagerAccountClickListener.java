/*
 * Routes a click to the Waimai adapter's account-login handler with the clicked view; the private
 * constructor leaves the static factory as the only way to build one.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.View;

public final class WaimaiPagerAccountClickListener implements View.OnClickListener {

    private final WaimaiPagerAdapter adapter;

    private WaimaiPagerAccountClickListener(WaimaiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(WaimaiPagerAdapter adapter) {
        return new WaimaiPagerAccountClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        this.adapter.onAccountLoginClick(v);
    }
}
