/*
 * Supplies CollectionCloner with a HashSet snapshot from clone() and an empty default-capacity
 * HashSet that the deep-copied elements are added to.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import java.util.HashSet;

public class HashSetCloner extends CollectionCloner<HashSet> {
    @Override
    protected HashSet getShallowCloneInstance(HashSet instance) {
        return (HashSet) instance.clone();
    }

    @Override
    protected HashSet getNewInstance(HashSet instance) {
        return new HashSet();
    }
}
