package com.sankuai.erp.mcashier.platform.util;

import java.util.Collection;

/**
 * Emptiness of a collection; null counts as empty.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /**
     * Takes a raw Collection, so lists and sets of any element type fit.
     */
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
