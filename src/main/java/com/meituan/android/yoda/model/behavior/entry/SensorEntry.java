/*
 * A pooled sensor sample of three axis values and elapsed time. obtain reuses an instance from a
 * 60-slot pool when possible. toString renders "(x,y,z,time)". recycle zeroes the fields and
 * pushes the instance back, as EventQueue does on eviction or clear.
 */
package com.meituan.android.yoda.model.behavior.entry;

import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.model.behavior.collection.ObjectPool;

public class SensorEntry implements DrawableRecycler {
    private float x;
    private float y;
    private float z;
    private long timestamp = 0;
    /**
     * Shared by all sensor entries; when it is already full, a recycled entry is left to the
     * garbage collector.
     */
    private static ObjectPool<SensorEntry> pool = new ObjectPool<>(60);
    private StringBuilder builder = new StringBuilder();

    private SensorEntry(float x, float y, float z, long timestamp) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
    }

    public static SensorEntry obtain(float x, float y, float z, long timestamp) {
        SensorEntry entry = pool.pop();
        if (entry == null) {
            entry = new SensorEntry(x, y, z, timestamp);
        } else {
            // Every field is overwritten, so no value carries over from the instance's previous
            // use.
            entry.x = x;
            entry.y = y;
            entry.z = z;
            entry.timestamp = timestamp;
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
        // Example output: "(0.1,9.8,0.3,3500)".
        builder.delete(0, builder.length());
        return builder.append("(")
                .append(x).append(",")
                .append(y).append(",")
                .append(z).append(",")
                .append(timestamp)
                .append(")").toString();
    }

    @Override
    public void recycle() {
        x = 0;
        y = 0;
        z = 0;
        timestamp = 0;
        builder.delete(0, builder.length());
        pool.push(this);
    }
}
