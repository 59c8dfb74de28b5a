package com.sankuai.erp.mcashier.platform.util;

import java.util.Collection;

/**
 * Emptiness checks over collections (see CollectionUtils).
 */
public final class EmptyUtils {
    private EmptyUtils() {
    }

    public static boolean isAnyEmpty(Collection collection, Collection... more) {
        // The first collection is required, and more may follow; CollectionUtils does the check.
        return CollectionUtils.isAnyEmpty(collection, more);
    }

    public static boolean isAllNotEmpty(Collection collection, Collection... more) {
        // The first collection is required, and more may follow; CollectionUtils does the check.
        return CollectionUtils.isAllNotEmpty(collection, more);
    }
}
