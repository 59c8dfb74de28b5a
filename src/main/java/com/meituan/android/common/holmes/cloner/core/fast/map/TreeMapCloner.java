package com.meituan.android.common.holmes.cloner.core.fast.map;

import java.util.TreeMap;

/**
 * Filled through put, so the copy orders its keys by the source map's comparator.
 */
public class TreeMapCloner extends MapCloner<TreeMap> {

    @Override
    protected TreeMap getShallowCloneInstance(TreeMap instance) {
        return (TreeMap) instance.clone();
    }

    @Override
    protected TreeMap getNewInstance(TreeMap instance) {
        return new TreeMap(instance.comparator());
    }
}
