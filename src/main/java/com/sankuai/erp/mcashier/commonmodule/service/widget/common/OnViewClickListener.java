package com.sankuai.erp.mcashier.commonmodule.service.widget.common;

import android.view.View;

/**
 * A click listener whose subclasses handle onViewClick; repeat clicks within 500 ms are dropped
 * (see {@link DebouncedClickListener}).
 */
public abstract class OnViewClickListener extends DebouncedClickListener {

    /**
     * Subclasses implement this, not onSingleClick, which only forwards each accepted click here.
     */
    public abstract void onViewClick(View view);

    @Override
    public void onSingleClick(View view) {
        onViewClick(view);
    }
}
