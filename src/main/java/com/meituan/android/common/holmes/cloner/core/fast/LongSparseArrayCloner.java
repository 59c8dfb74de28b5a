/*
 * Copies an android.util.LongSparseArray: a shallow clone fixes the entries to walk, then each key
 * is kept and each value is deep-copied through the passed cloner with the shared cache.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.annotation.TargetApi;
import android.util.LongSparseArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Map;

/**
 * 浅拷贝实例，递归深拷贝子元素
 */
public class LongSparseArrayCloner implements IFastCloner {

    @Override
    @TargetApi(16)
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        LongSparseArray o = (LongSparseArray) obj;
        // shallow clone
        o = o.clone();
        final LongSparseArray newInstance = new LongSparseArray(o.size());

        LongSparseArray clone = o;
        // keyAt returns keys in ascending order, so each put appends to the end; e.g. keys 3 and 8
        // map to deepClone of their original values.
        for (int i = 0; i < clone.size(); i++) {
            long key = clone.keyAt(i);
            final Object originValue = clone.get(key);
            newInstance.put(key, cloner.deepClone(originValue, cache));
        }
        return newInstance;
    }

}
