/*
 * Supplies CollectionCloner with a LinkedHashSet snapshot from clone() and an empty LinkedHashSet
 * target; adding in iteration order keeps the source insertion order in the copy.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import java.util.LinkedHashSet;

public class LinkedHashSetCloner extends CollectionCloner<LinkedHashSet> {
    @Override
    protected LinkedHashSet getShallowCloneInstance(LinkedHashSet instance) {
        return (LinkedHashSet) instance.clone();
    }

    @Override
    protected LinkedHashSet getNewInstance(LinkedHashSet instance) {
        return new LinkedHashSet();
    }
}
