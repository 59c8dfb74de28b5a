/*
 * A pooled record of typed text, its priority and elapsed time, built for a combining EventQueue.
 * compareTo matches entries with equal priority, and combine appends the other entry's text, so
 * successive inputs of one priority grow a single string. obtain reuses a pooled instance when one
 * exists; recycle clears it and pushes it back.
 */
package com.meituan.android.yoda.model.behavior.entry;

import com.meituan.android.yoda.interfaces.DrawableRecycler;
import com.meituan.android.yoda.model.behavior.collection.EventQueue;
import com.meituan.android.yoda.model.behavior.collection.ObjectPool;

public class InputEntry implements DrawableRecycler, EventQueue.Combiner<InputEntry>,
        Comparable {
    private StringBuilder text = new StringBuilder();//输入内容
    private int priority;//回收后为-1
    private long time = 0;
    private static ObjectPool<InputEntry> pool = new ObjectPool<>(15);
    /**
     * Scratch buffer reused by toString and emptied on each call.
     */
    private StringBuilder builder = new StringBuilder();

    @Override
    public int compareTo(Object o) {
        return comparePriority((InputEntry) o);
    }

    private InputEntry(CharSequence text, int priority, long time) {
        this.text = new StringBuilder(orEmpty(text));
        this.priority = priority;
        this.time = time;
    }

    public static InputEntry obtain(CharSequence text, int priority, long time) {
        InputEntry entry = pool.pop();
        if (entry == null) {
            entry = new InputEntry(text, priority, time);
        } else {
            // recycle emptied this pooled entry's text, so appending here sets it to the new text.
            entry.text.append(text);
            entry.priority = priority;
            entry.time = time;
        }
        return entry;
    }

    @Override
    public void combine(InputEntry other) {
        text.append(other.text);
    }

    public int comparePriority(InputEntry other) {
        // A recycled entry has priority -1 and never compares equal, so combining never merges
        // into it.
        if (-1 == other.priority) {
            return -1;
        }
        // Example with this priority 2: other 2 gives 0, other 1 gives 1, other 3 gives -1.
        return other.priority == priority ? 0 : (other.priority <= priority ? 1 : -1);
    }

    @Override
    public String toString() {
        // Produces text such as "(abc,input,3500)".
        builder.delete(0, builder.length());
        return builder.append("(")
                .append(text).append(",")
                .append("input").append(",")
                .append(time)
                .append(")").toString();
    }

    @Override
    public void recycle() {
        text.delete(0, text.length());
        priority = -1;
        time = 0;
        builder.delete(0, builder.length());
        // The push is refused when the 15-slot pool is full or already holds this entry, and then
        // the entry is simply dropped.
        pool.push(this);
    }

    public static void clearPool() {
        pool.recycle();
    }

    private CharSequence orEmpty(CharSequence in) {
        return in == null ? "" : in;
    }
}
