/*
 * Exposes TradeNumberFragment.clearInputFocus as an ActionListener, so a no-argument action can
 * reach the bound fragment.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.ActionListener;

public final class TradeNumberFragmentClearFocusCallback implements ActionListener {
    private final TradeNumberFragment fragment;

    private TradeNumberFragmentClearFocusCallback(TradeNumberFragment fragment) {
        this.fragment = fragment;
    }

    public static ActionListener create(TradeNumberFragment fragment) {
        return new TradeNumberFragmentClearFocusCallback(fragment);
    }

    @Override
    public void onAction() {
        this.fragment.clearInputFocus();
    }
}
