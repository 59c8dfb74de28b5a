package com.meituan.android.common.holmes.cloner.core.fast.collection;

import java.util.TreeSet;

/**
 * Filled through add, so the copy orders elements by the source set's comparator.
 */
public class TreeSetCloner extends CollectionCloner<TreeSet> {
    @Override
    protected TreeSet getShallowCloneInstance(TreeSet instance) {
        return (TreeSet) instance.clone();
    }

    @Override
    protected TreeSet getNewInstance(TreeSet instance) {
        return new TreeSet(instance.comparator());
    }
}
