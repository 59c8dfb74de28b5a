/*
 * Supplies MapCloner for ConcurrentHashMap; no separate snapshot is made, so MapCloner iterates
 * the source map directly, and the target is a new empty ConcurrentHashMap.
 */
package com.meituan.android.common.holmes.cloner.core.fast.map;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashMapCloner extends MapCloner<ConcurrentHashMap> {
    @Override
    protected ConcurrentHashMap getShallowCloneInstance(ConcurrentHashMap instance) {
        return instance;
    }

    @Override
    protected ConcurrentHashMap getNewInstance(ConcurrentHashMap instance) {
        return new ConcurrentHashMap();
    }
}
