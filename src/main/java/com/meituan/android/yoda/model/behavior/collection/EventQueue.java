/*
 * Holds events in a LinkedList subclass that evicts the oldest item once capacity is reached. Any
 * DrawableRecycler it removes or clears is recycled, returning pooled entries to their pools. add
 * runs under the write lock and, in combining mode, merges a new event into the first queued item
 * that compares equal, recycling the new event instead of storing it. drain turns the items into
 * strings under the read lock, or under the write lock when it also clears.
 */
package com.meituan.android.yoda.model.behavior.collection;

import com.meituan.android.yoda.interfaces.DrawableRecycler;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 事件队列 Queue/Combine
 */
public class EventQueue<T> {
    private LinkedList<T> queue;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * -1 means unbounded; the constructor maps any capacity of zero or less to -1.
     */
    private int capacity = -1;
    private boolean combining = false;

    public interface Combiner<T> {
        void combine(T other);
    }

    public EventQueue() {
        this(-1, false);
    }

    public EventQueue(int capacity) {
        this(capacity, false);
    }

    public EventQueue(int capacity, boolean supportCombine) {
        combining = supportCombine;
        this.capacity = capacity <= 0 ? -1 : capacity;
        queue = new LinkedList<T>() {

            @Override
            public void addLast(T o) {
                // Eviction runs before the append, so size never exceeds capacity: with capacity
                // 15 and 15 items, the oldest goes and the new item becomes the 15th.
                ensureSize();
                super.addLast(o);
            }

            private void ensureSize() {
                if (EventQueue.this.capacity != -1) {
                    while (size() >= EventQueue.this.capacity) {
                        removeFirst();
                    }
                }
            }

            @Override
            public T removeFirst() {
                T item = super.removeFirst();
                // Evicted items are recycled, and their fields reset at once, so callers must not
                // keep references to queued entries.
                if (item instanceof DrawableRecycler) {
                    ((DrawableRecycler) (item)).recycle();
                }
                return item;
            }

            @Override
            public void clear() {
                // Only the first item's type decides whether every item is recycled before the
                // list is emptied.
                if (size() > 0 && get(0) instanceof DrawableRecycler) {
                    for (T item : this) {
                        ((DrawableRecycler) item).recycle();
                    }
                }
                super.clear();
            }
        };
    }

    public void add(T event) {
        try {
            lock.writeLock().lock();
            if (combining) {
                // The RuntimeException still passes through the finally block, so the write lock
                // is released.
                if (!(event instanceof Comparable) || !(event instanceof Combiner)) {
                    throw new RuntimeException("you must implement interface:Combine and Comparable");
                }
                for (T item : queue) {
                    // Only the first match absorbs the event; the event is then recycled, so the
                    // caller must not reuse it after add.
                    if (((Comparable) event).compareTo(item) == 0) {
                        ((Combiner) item).combine(event);
                        DrawableRecycler.Utils.recycle(event);
                        return;
                    }
                }
                queue.addLast(event);
            } else {
                queue.addLast(event);
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public String[] drain(boolean clear) {
        if (!clear) {
            try {
                lock.readLock().lock();
                return toArray();
            } finally {
                lock.readLock().unlock();
            }
        } else {
            try {
                lock.writeLock().lock();
                // Strings are built before clear, because clear recycles the items and wipes the
                // values they would print.
                String[] array = toArray();
                queue.clear();
                return array;
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Called only while drain holds a lock; each slot holds the item's toString.
     */
    private String[] toArray() {
        String[] array = new String[queue.size()];
        int index = 0;
        for (T item : queue) {
            array[index] = item.toString();
            index++;
        }
        return array;
    }

    public void clearAll() {
        try {
            lock.writeLock().lock();
            queue.clear();
        } finally {
            lock.writeLock().unlock();
        }
    }
}
