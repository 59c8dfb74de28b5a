/*
 * Supplies MapCloner for the platform ArrayMap, marked for API 19: the snapshot is a
 * copy-constructed ArrayMap and the target an empty one with matching capacity.
 */
package com.meituan.android.common.holmes.cloner.core.fast.map;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.ArrayMap;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ArrayMapCloner extends MapCloner<ArrayMap> {

    @Override
    protected ArrayMap getShallowCloneInstance(ArrayMap instance) {
        return new ArrayMap(instance);
    }

    @Override
    protected ArrayMap getNewInstance(ArrayMap instance) {
        return new ArrayMap(instance.size());
    }
}
