/*
 * Supplies CollectionCloner with a Vector snapshot from clone() and an empty Vector presized to
 * the snapshot's element count.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import java.util.Vector;

public class VectorCloner extends CollectionCloner<Vector> {
    @Override
    protected Vector getShallowCloneInstance(Vector instance) {
        return (Vector) instance.clone();
    }

    @Override
    protected Vector getNewInstance(Vector instance) {
        return new Vector(instance.size());
    }
}
