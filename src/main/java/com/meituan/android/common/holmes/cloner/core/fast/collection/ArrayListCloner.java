/*
 * Supplies CollectionCloner with an ArrayList snapshot via clone() and an empty target presized to
 * the snapshot's size; adds keep source order.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import java.util.ArrayList;

public class ArrayListCloner extends CollectionCloner<ArrayList> {
    @Override
    protected ArrayList getShallowCloneInstance(ArrayList instance) {
        return (ArrayList) instance.clone();
    }

    @Override
    protected ArrayList getNewInstance(ArrayList instance) {
        return new ArrayList(instance.size());
    }
}
