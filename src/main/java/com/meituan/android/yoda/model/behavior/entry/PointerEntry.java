/*
 * A pooled snapshot of pointer position, pointer count and elapsed time. obtain reuses an instance
 * from a 60-slot pool when one is available. toString renders "(x,y,count,time)". recycle zeroes
 * the fields and returns the instance to the pool; EventQueue triggers this on eviction or clear.
 */
package com.meituan.android.yoda.model.behavior.entry;

import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.model.behavior.collection.ObjectPool;

public class PointerEntry implements DrawableRecycler {
    private float x;
    private float y;
    private int pointerCount;
    private long timestamp = 0;
    /**
     * Shared by all pointer entries; a recycled entry that finds the pool full is left to the
     * garbage collector.
     */
    private static ObjectPool<PointerEntry> pool = new ObjectPool<>(60);
    private StringBuilder builder = new StringBuilder();

    private PointerEntry(float x, float y, int pointerCount, long timestamp) {
        this.x = x;
        this.y = y;
        this.pointerCount = pointerCount;
        this.timestamp = timestamp;
    }

    public static PointerEntry obtain(float x, float y, int pointerCount, long timestamp) {
        PointerEntry entry = pool.pop();
        if (entry == null) {
            entry = new PointerEntry(x, y, pointerCount, timestamp);
        } else {
            // Every field is overwritten, so no value carries over from the instance's previous
            // use.
            entry.x = x;
            entry.y = y;
            entry.pointerCount = pointerCount;
            entry.timestamp = timestamp;
        }
        return entry;
    }

    @Override
    public String toString() {
        // Example output: "(120.5,300.0,1,3500)".
        builder.delete(0, builder.length());
        return builder.append("(")
                .append(x).append(",")
                .append(y).append(",")
                .append(pointerCount).append(",")
                .append(timestamp)
                .append(")").toString();
    }

    @Override
    public void recycle() {
        x = 0;
        y = 0;
        pointerCount = 0;
        timestamp = 0;
        builder.delete(0, builder.length());
        pool.push(this);
    }

    /**
     * Drops every pooled instance; the pool rebuilds an empty array on next use.
     */
    public static void clearPool() {
        pool.recycle();
    }
}
