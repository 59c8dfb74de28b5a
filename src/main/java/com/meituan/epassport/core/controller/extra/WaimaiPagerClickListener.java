/*
 * Routes a click to the Waimai adapter's mobile-login handler with the clicked view; it is the
 * mobile-login counterpart of the account listener.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.View;

public final class WaimaiPagerClickListener implements View.OnClickListener {

    private final WaimaiPagerAdapter adapter;

    private WaimaiPagerClickListener(WaimaiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(WaimaiPagerAdapter adapter) {
        return new WaimaiPagerClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        this.adapter.onMobileLoginClick(v);
    }
}
