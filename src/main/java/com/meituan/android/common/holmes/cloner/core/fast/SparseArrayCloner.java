/*
 * Copies an android.util.SparseArray by shallow-cloning it, then filling an empty array of equal
 * size with the same int keys mapped to values deep-copied through the given cloner and cache.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.util.SparseArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Map;

/**
 * 浅拷贝实例，递归深拷贝子元素
 */
public class SparseArrayCloner implements IFastCloner {

    @Override
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        SparseArray o = (SparseArray) obj;
        // shallow clone
        o = o.clone();
        final SparseArray newInstance = new SparseArray(o.size());

        SparseArray clone = o;
        // The bound comes from the shallow copy; an empty source skips the loop and returns an
        // empty new array.
        for (int i = 0; i < clone.size(); i++) {
            int key = clone.keyAt(i);
            final Object originValue = clone.get(key);
            newInstance.put(key, cloner.deepClone(originValue, cache));
        }
        return newInstance;
    }

}
