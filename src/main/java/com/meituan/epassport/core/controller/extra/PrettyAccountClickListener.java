/*
 * Forwards each account button click to PrettyPagerAdapter.onAccountLoginClick, so that adapter
 * handles validation, logging and the callback.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.View;

public final class PrettyAccountClickListener implements View.OnClickListener {

    private final PrettyPagerAdapter adapter;

    private PrettyAccountClickListener(PrettyPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(PrettyPagerAdapter adapter) {
        return new PrettyAccountClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onAccountLoginClick(v);
    }
}
