/*
 * Supplies CollectionCloner with a LinkedList snapshot from clone() and an empty LinkedList, to
 * which deep copies are appended in source order.
 */
package com.meituan.android.common.holmes.cloner.core.fast.collection;

import java.util.LinkedList;

public class LinkedListCloner extends CollectionCloner<LinkedList> {
    @Override
    protected LinkedList getShallowCloneInstance(LinkedList instance) {
        return (LinkedList) instance.clone();
    }

    @Override
    protected LinkedList getNewInstance(LinkedList instance) {
        return new LinkedList();
    }
}
