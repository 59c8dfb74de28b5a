/*
 * Copies an android.util.SparseBooleanArray entry by entry into a new array of the same size;
 * values are primitive booleans, so the cloner and cache go unused.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.util.SparseBooleanArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Map;

public class SparseBooleanArrayCloner implements IFastCloner {

    @Override
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        SparseBooleanArray o = (SparseBooleanArray) obj;
        // shallow clone
        o = o.clone();
        final SparseBooleanArray newInstance = new SparseBooleanArray(o.size());

        SparseBooleanArray clone = o;
        for (int i = 0; i < clone.size(); i++) {
            int key = clone.keyAt(i);
            // Keys come from keyAt, so get always finds them and never falls back to its default
            // false.
            final boolean originValue = clone.get(key);
            newInstance.put(key, originValue);
        }
        return newInstance;
    }

}
