/*
 * Supplies MapCloner with a LinkedHashMap snapshot from clone() and an empty LinkedHashMap, so
 * entries are put in the source's iteration order.
 */
package com.meituan.android.common.holmes.cloner.core.fast.map;

import java.util.LinkedHashMap;

public class LinkedHashMapCloner extends MapCloner<LinkedHashMap> {
    @Override
    protected LinkedHashMap getShallowCloneInstance(LinkedHashMap instance) {
        return (LinkedHashMap) instance.clone();
    }

    @Override
    protected LinkedHashMap getNewInstance(LinkedHashMap instance) {
        return new LinkedHashMap();
    }
}
