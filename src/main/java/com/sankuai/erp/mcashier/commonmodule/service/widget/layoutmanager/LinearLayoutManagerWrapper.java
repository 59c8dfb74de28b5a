/*
 * Wraps the linear layout manager so that exceptions from layout passes and vertical scrolling are
 * caught and logged with the tag and message given at construction instead of being thrown.
 */
package com.sankuai.erp.mcashier.commonmodule.service.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sankuai.erp.mcashier.commonmodule.service.utils.SnifferLogger;

/**
 * @desc 主要实现LinearLayoutManager+ RecyclerView在onLayoutChildren和scrollVerticallyBy时，拦截异常并记录日志
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    private String tag;
    private String message;

    public LinearLayoutManagerWrapper(Context context, String tag, String message) {
        super(context);
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // The failed layout pass is abandoned, and a new logger is created for each failure.
            new SnifferLogger(tag).logSmell(message, e);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            new SnifferLogger(tag).logSmell(message, e);
        }
        // Reached only after an exception; 0 reports that no distance was scrolled.
        return 0;
    }
}
