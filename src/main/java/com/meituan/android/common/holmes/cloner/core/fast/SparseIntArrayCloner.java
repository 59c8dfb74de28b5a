/*
 * Copies an android.util.SparseIntArray into a new array of equal size by copying each int key and
 * int value directly; no deep cloning is needed, so cloner and cache are ignored.
 */
package com.meituan.android.common.holmes.cloner.core.fast;

import android.util.SparseIntArray;

import com.meituan.android.common.holmes.cloner.core.IDeepCloner;
import com.meituan.android.common.holmes.cloner.core.IFastCloner;

import java.util.Map;

public class SparseIntArrayCloner implements IFastCloner {

    @Override
    public Object clone(Object obj, IDeepCloner cloner, Map<Object, Object> cache) throws IllegalAccessException, InstantiationException {
        SparseIntArray o = (SparseIntArray) obj;
        // shallow clone
        o = o.clone();
        final SparseIntArray newInstance = new SparseIntArray(o.size());

        SparseIntArray clone = o;
        for (int i = 0; i < clone.size(); i++) {
            int key = clone.keyAt(i);
            // The key came from keyAt, so get returns the stored int rather than the 0 default.
            final int originValue = clone.get(key);
            newInstance.put(key, originValue);
        }
        return newInstance;
    }

}
