// Stand-in for the erp widgets spinner wheel: a wheel adapter over a list; each item shows its toString().
package com.meituan.erp.widgets.spinnerwheel.base.adapters;

import android.content.Context;

import java.util.List;

public class ListWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    private final List<T> items;
    private int itemResource;

    public ListWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    /** Layout of one row; kept for callers, the stand-in wheel draws plain text rows. */
    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public int getItemResource() {
        return itemResource;
    }

    public T getItem(int index) {
        return items == null || index < 0 || index >= items.size() ? null : items.get(index);
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        T item = getItem(index);
        return item == null ? "" : item.toString();
    }
}
