/*
 * Supplies CollectionCloner for the platform ArraySet, marked for API 23: the snapshot is a
 * copy-constructed ArraySet and the target an empty ArraySet with matching capacity.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.ArraySet;

@TargetApi(Build.VERSION_CODES.M)
public class ArraySetCloner extends CollectionCloner<ArraySet> {
    @Override
    protected ArraySet getShallowCloneInstance(ArraySet instance) {
        return new ArraySet(instance);
    }

    @Override
    protected ArraySet getNewInstance(ArraySet instance) {
        return new ArraySet(instance.size());
    }
}
