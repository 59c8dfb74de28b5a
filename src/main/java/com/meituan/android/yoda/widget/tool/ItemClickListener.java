/*
 * Forwards a list row's click to DialogBuilder.ItemAdapter, together with the position fixed when
 * the row was bound.
 */
package com.meituan.android.yoda.widget.tool;

import android.view.View;

/**
 * 列表项的点击监听，将点击位置转交给 {@link DialogBuilder.ItemAdapter}
 */
public final class ItemClickListener implements View.OnClickListener {

    private final DialogBuilder.ItemAdapter adapter;
    /**
     * Position captured at bind time, not looked up at click time.
     */
    private final int itemId;

    private ItemClickListener(DialogBuilder.ItemAdapter adapter, int itemId) {
        this.adapter = adapter;
        this.itemId = itemId;
    }

    public static View.OnClickListener create(DialogBuilder.ItemAdapter adapter, int itemId) {
        return new ItemClickListener(adapter, itemId);
    }

    @Override
    public void onClick(View v) {
        adapter.dispatchItemClick(itemId, v);
    }
}
