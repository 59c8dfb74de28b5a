package com.sankuai.erp.mcashier.platform.util;

/**
 * Null checks over several objects.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean isAllNotNull(Object... objects) {
        if (objects == null) {
            return false;
        }
        for (Object object : objects) {
            if (object == null) {
                return false;
            }
        }
        return true;
    }
}
