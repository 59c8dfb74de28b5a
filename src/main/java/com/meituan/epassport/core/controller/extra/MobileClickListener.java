/*
 * Forwards each click on the mobile login button to DefaultPagerAdapter.onMobileLoginClick,
 * keeping the adapter for the listener's life.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.View;

public final class MobileClickListener implements View.OnClickListener {

    private final DefaultPagerAdapter adapter;

    private MobileClickListener(DefaultPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(DefaultPagerAdapter adapter) {
        return new MobileClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onMobileLoginClick(v);
    }

}
