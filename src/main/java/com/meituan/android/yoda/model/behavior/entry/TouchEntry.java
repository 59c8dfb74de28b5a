/*
 * A pooled touch record of raw position, target view class name and view id, with no timestamp.
 * obtain takes an instance from a 15-slot pool when one exists, otherwise it constructs one.
 * toString renders "(x,y,class,id)". recycle clears the fields and returns the instance, as
 * EventQueue does when it evicts or clears.
 */
package com.meituan.android.yoda.model.behavior.entry;

import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.model.behavior.collection.ObjectPool;

public class TouchEntry implements DrawableRecycler {
    private float x;
    private float y;
    private String target;//类名
    private int viewId;//资源id
    /**
     * Shared by all touch entries; recycled entries beyond 15 are not kept.
     */
    private static ObjectPool<TouchEntry> pool = new ObjectPool<>(15);
    private StringBuilder builder = new StringBuilder();

    private TouchEntry(float x, float y, String target, int viewId) {
        this.x = x;
        this.y = y;
        this.target = target;
        this.viewId = viewId;
    }

    public static TouchEntry obtain(float x, float y, String target, int viewId) {
        TouchEntry entry = pool.pop();
        if (entry == null) {
            entry = new TouchEntry(x, y, target, viewId);
        } else {
            // Every field is overwritten, so no target or id carries over from an earlier touch.
            entry.x = x;
            entry.y = y;
            entry.target = target;
            entry.viewId = viewId;
        }
        return entry;
    }

    /**
     * Drops every pooled instance; the pool rebuilds an empty array on next use.
     */
    public static void clearPool() {
        pool.recycle();
    }

    @Override
    public String toString() {
        builder.delete(0, builder.length());
        // Example output: "(10.0,20.0,Empty Zone,7)".
        return builder.append("(")
                .append(x).append(",")
                .append(y).append(",")
                .append(target).append(",")
                .append(viewId)
                .append(")").toString();
    }

    @Override
    public void recycle() {
        x = 0;
        y = 0;
        // Nulling the class name stops a pooled entry from holding on to the string.
        target = null;
        viewId = 0;
        builder.delete(0, builder.length());
        pool.push(this);
    }
}
