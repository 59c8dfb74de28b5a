/*
 * Adapts a click on any view into a call to the pretty pager adapter's mobile-login handler,
 * passing the clicked view along; instances come only from the static factory.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.View;

public final class PrettyPagerClickListener implements View.OnClickListener {

    private final PrettyPagerAdapter adapter;

    private PrettyPagerClickListener(PrettyPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(PrettyPagerAdapter adapter) {
        return new PrettyPagerClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        this.adapter.onMobileLoginClick(v);
    }
}
