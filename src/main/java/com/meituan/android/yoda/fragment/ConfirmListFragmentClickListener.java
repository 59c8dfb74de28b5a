/*
 * Binds a ConfirmListFragment.ItemHandler, a CardView and a list, so that a click calls
 * onCardClick with the card, the list and the clicked view, in that order.
 */
package com.meituan.android.yoda.fragment;

import android.support.v7.widget.CardView;
import android.view.View;

import java.util.ArrayList;

public final class ConfirmListFragmentClickListener implements View.OnClickListener {
    private final ConfirmListFragment.ItemHandler adapter;
    private final CardView cardView;
    /**
     * A raw ArrayList held by reference, so changes made to the list after creation are what
     * onCardClick receives.
     */
    private final ArrayList items;

    private ConfirmListFragmentClickListener(ConfirmListFragment.ItemHandler adapter, CardView cardView, ArrayList items) {
        this.adapter = adapter;
        this.cardView = cardView;
        this.items = items;
    }

    public static View.OnClickListener create(ConfirmListFragment.ItemHandler adapter, CardView cardView, ArrayList items) {
        return new ConfirmListFragmentClickListener(adapter, cardView, items);
    }

    @Override
    public void onClick(View view) {
        adapter.onCardClick(cardView, items, view);
    }
}
