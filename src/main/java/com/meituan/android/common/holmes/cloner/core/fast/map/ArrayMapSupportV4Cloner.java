/*
 * Supplies MapCloner for the support-library ArrayMap: a copy-constructed snapshot to iterate and
 * an empty ArrayMap sized to it.
 */
package com.meituan.android.common.holmes.cloner.core.fast.map;

import android.support.v4.util.ArrayMap;

public class ArrayMapSupportV4Cloner extends MapCloner<ArrayMap> {

    @Override
    protected ArrayMap getShallowCloneInstance(ArrayMap instance) {
        return new ArrayMap(instance);
    }

    @Override
    protected ArrayMap getNewInstance(ArrayMap instance) {
        return new ArrayMap(instance.size());
    }
}
