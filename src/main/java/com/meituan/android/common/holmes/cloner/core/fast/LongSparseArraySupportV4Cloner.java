/*
 * Same per-entry copy as the platform variant, for the support-library LongSparseArray: shallow
 * clone, then a new array of equal size filled with the original long keys and deep-copied values.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.support.v4.util.LongSparseArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Map;

/**
 * 浅拷贝实例，递归深拷贝子元素
 */
public class LongSparseArraySupportV4Cloner implements IFastCloner {

    @Override
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        LongSparseArray o = (LongSparseArray) obj;
        // shallow clone
        o = o.clone();
        final LongSparseArray newInstance = new LongSparseArray(o.size());

        LongSparseArray clone = o;
        for (int i = 0; i < clone.size(); i++) {
            long key = clone.keyAt(i);
            // The same cache map is passed down to every nested deepClone call made for these
            // values.
            final Object originValue = clone.get(key);
            newInstance.put(key, cloner.deepClone(originValue, cache));
        }
        return newInstance;
    }

}
