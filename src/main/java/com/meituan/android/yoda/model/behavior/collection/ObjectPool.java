/*
 * A fixed-size LIFO stack of reusable instances: pop returns the most recently pushed one, or null
 * when empty. push refuses null, an instance already held (checked by identity) and anything
 * beyond maxSize. recycle discards the array, and ensureArray lazily rebuilds an empty one, so a
 * recycled pool keeps working.
 */
package com.meituan.android.yoda.model.behavior.collection;

import com.meituan.android.yoda.interfaces.DrawableRecycler;

public class ObjectPool<T> implements DrawableRecycler {
    private Object[] array;
    private int maxSize = 4;
    private int top = -1;

    public ObjectPool(int maxSize) {
        // A size of zero or less gives a zero-length array, so push always returns false and pop
        // always returns null.
        this.maxSize = maxSize <= 0 ? 0 : maxSize;
        array = new Object[this.maxSize];
    }

    public T pop() {
        ensureArray();
        if (top >= 0) {
            final T instance = (T) array[top];
            // Clearing the slot stops the pool from still referencing an object it has handed out.
            array[top] = null;
            --top;
            return instance;
        }
        return null;
    }

    public boolean push(final T instance) {
        // The identity check stops one object from being stored twice and later given to two
        // owners.
        if (instance == null || contains(instance)) {
            return false;
        }
        ensureArray();
        if (top < array.length - 1) {
            top++;
            array[top] = instance;
            return true;
        }
        return false;
    }

    private boolean contains(T instance) {
        ensureArray();
        for (int index = 0; index <= top; index++) {
            if (array[index] == instance) {
                return true;
            }
        }
        return false;
    }

    private void ensureArray() {
        if (array == null) {
            array = new Object[maxSize];
            top = -1;
        }
    }

    @Override
    public void recycle() {
        array = null;
        top = -1;
    }
}
