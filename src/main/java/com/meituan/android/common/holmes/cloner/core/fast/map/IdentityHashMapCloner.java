/*
 * Supplies MapCloner with an IdentityHashMap snapshot from clone() and an empty IdentityHashMap;
 * the target compares the copied keys by reference, not equals.
 */
package com.meituan.android.common.holmes.cloner.core.fast.map;

import java.util.IdentityHashMap;

public class IdentityHashMapCloner extends MapCloner<IdentityHashMap> {
    @Override
    protected IdentityHashMap getShallowCloneInstance(IdentityHashMap instance) {
        return (IdentityHashMap) instance.clone();
    }

    @Override
    protected IdentityHashMap getNewInstance(IdentityHashMap instance) {
        return new IdentityHashMap();
    }
}
