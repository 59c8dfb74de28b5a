/*
 * Supplies MapCloner with a Hashtable snapshot from clone() and an empty Hashtable that receives
 * the deep-copied keys and values.
 */
package com.meituan.android.common.holmes.cloner.core.fast.map;

import java.util.Hashtable;

public class HashtableCloner extends MapCloner<Hashtable> {
    @Override
    protected Hashtable getShallowCloneInstance(Hashtable instance) {
        return (Hashtable) instance.clone();
    }

    @Override
    protected Hashtable getNewInstance(Hashtable instance) {
        return new Hashtable();
    }
}
