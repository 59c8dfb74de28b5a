/*
 * Supplies CollectionCloner for the support-library ArraySet, snapshotting via the copy
 * constructor and creating an empty target whose capacity equals the snapshot's size.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.support.v4.util.ArraySet;

public class ArraySetSupportV4Cloner extends CollectionCloner<ArraySet> {
    @Override
    protected ArraySet getShallowCloneInstance(ArraySet instance) {
        return new ArraySet(instance);
    }

    @Override
    protected ArraySet getNewInstance(ArraySet instance) {
        return new ArraySet(instance.size());
    }
}
