package com.sankuai.erp.mcashier.commonmodule.service.databinding;

import android.view.View;

import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;

/**
 * Binding adapter for click listeners bound in layouts: the bound listener is wrapped in a
 * DebouncedClickListener, so repeat clicks within the interval are dropped. An interval of 0 or
 * less (none given in the layout) takes the listener's default.
 */
public final class DebouncedClickBinding {
    private DebouncedClickBinding() {
    }

    public static void setThrottledClickListener(View view, final View.OnClickListener listener, int intervalMillis) {
        // A positive interval is passed on, e.g. 300 keeps 300 ms; 0 or below uses the no-argument
        // constructor.
        DebouncedClickListener debounced = intervalMillis > 0 ? new DebouncedClickListener(intervalMillis) {
            @Override
            public void onSingleClick(View v) {
                // listener must be non-null; it is called only for clicks that pass.
                listener.onClick(v);
            }
        } : new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onClick(v);
            }
        };
        // Replaces any click listener set on the view before.
        view.setOnClickListener(debounced);
    }
}
