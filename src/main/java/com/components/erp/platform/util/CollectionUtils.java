/*
 * Emptiness checks over one or more collections, where a null collection counts as empty.
 */
package com.components.erp.platform.util;

import java.util.Collection;

public final class CollectionUtils {

    /**
     * Stops at the first null or empty argument; e.g. isAnyEmpty(list, null) is true even when
     * list has items.
     */
    public static boolean isAnyEmpty(Collection<?> first, Collection<?> ... others) {
        if (first == null || first.isEmpty()) return true;
        for (Collection<?> o : others) {
            if (o == null || o.isEmpty()) return true;
        }
        return false;
    }

    public static boolean isNoneEmpty(Collection<?> first, Collection<?> ... others) {
        return !isAnyEmpty(first, others);
    }
}
