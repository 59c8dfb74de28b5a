/*
 * Captures a ConfirmListFragment.ItemHandler, a list and a CardView, and when run passes all three
 * to the static ItemHandler.refreshCards.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;

import java.util.ArrayList;

public final class ConfirmListFragmentRefreshCardsRunnable implements Runnable {
    private final ConfirmListFragment.ItemHandler adapter;
    private final ArrayList items;
    private final CardView cardView;

    private ConfirmListFragmentRefreshCardsRunnable(ConfirmListFragment.ItemHandler adapter, ArrayList items, CardView cardView) {
        this.adapter = adapter;
        this.items = items;
        this.cardView = cardView;
    }

    public static Runnable create(ConfirmListFragment.ItemHandler adapter, ArrayList items, CardView cardView) {
        return new ConfirmListFragmentRefreshCardsRunnable(adapter, items, cardView);
    }

    @Override
    public void run() {
        ConfirmListFragment.ItemHandler.refreshCards(adapter, items, cardView);
    }
}
