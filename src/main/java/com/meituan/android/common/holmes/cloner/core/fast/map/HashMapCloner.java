/*
 * Supplies MapCloner with a HashMap snapshot from clone() and an empty default-capacity HashMap to
 * receive the deep-copied entries.
 */
package com.meituan.android.common.holmes.cloner.core.fast.map;

import java.util.HashMap;

public class HashMapCloner extends MapCloner<HashMap> {
    @Override
    protected HashMap getShallowCloneInstance(HashMap instance) {
        return (HashMap) instance.clone();
    }

    @Override
    protected HashMap getNewInstance(HashMap instance) {
        return new HashMap();
    }
}
