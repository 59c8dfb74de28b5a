package com.sankuai.erp.scangun.utils;

import java.util.Collection;

/**
 * description：集合工具类
 */
public final class CollectionUtils {
    /**
     * 判断集合是否为空
     *
     * @param collection     必须的集合
     * @param otherCollecion 可变参数
     * @return whether is empty or not
     */
    public static boolean isAnyEmpty(Collection collection, Collection... otherCollecion) {
        // Returns true as soon as the first argument or any extra one is null or empty; with no
        // extras only the first is checked.
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        for (Collection o : otherCollecion) {
            if (o == null || o.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
