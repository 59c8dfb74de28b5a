/*
 * Copies a support-library SparseArrayCompat: the shallow clone supplies keys and values, each key
 * is reused unchanged and each value goes through cloner.deepClone with the shared cache.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.support.v4.util.SparseArrayCompat;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Map;

/**
 * 浅拷贝实例，递归深拷贝子元素
 */
public class SparseArrayCompatCloner implements IFastCloner {

    @Override
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        SparseArrayCompat o = (SparseArrayCompat) obj;
        // shallow clone
        o = o.clone();
        // Kept apart from the shallow clone, which still holds the original value references; only
        // this array receives the deep copies.
        final SparseArrayCompat newInstance = new SparseArrayCompat(o.size());

        SparseArrayCompat clone = o;
        for (int i = 0; i < clone.size(); i++) {
            int key = clone.keyAt(i);
            final Object originValue = clone.get(key);
            newInstance.put(key, cloner.deepClone(originValue, cache));
        }
        return newInstance;
    }

}
