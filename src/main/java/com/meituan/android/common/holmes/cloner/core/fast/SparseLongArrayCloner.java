/*
 * Copies an android.util.SparseLongArray, marked for API 18, by shallow-cloning it and copying
 * every int key and long value into a new array of equal size; cloner and cache are not used.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.annotation.TargetApi;
import android.util.SparseLongArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Map;

public class SparseLongArrayCloner implements IFastCloner {

    @Override
    @TargetApi(18)
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        SparseLongArray o = (SparseLongArray) obj;
        // shallow clone
        o = o.clone();
        final SparseLongArray newInstance = new SparseLongArray(o.size());

        SparseLongArray clone = o;
        for (int i = 0; i < clone.size(); i++) {
            int key = clone.keyAt(i);
            // Only present keys are looked up, so get never returns its 0 default here.
            final long originValue = clone.get(key);
            newInstance.put(key, originValue);
        }
        return newInstance;
    }

}
