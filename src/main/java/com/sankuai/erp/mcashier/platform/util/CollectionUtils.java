/*
 * Null-tolerant emptiness and size checks for collections and maps, where null counts the same as
 * empty. The three varargs methods test one required collection plus any number of others.
 * isAnyEmpty scans them in order and stops at the first null or empty one, and isAllNotEmpty is
 * its negation. isAllEmpty scans instead for one that holds elements. The single-argument checks
 * apply the same test to one collection or map, and isNotEmpty is the negation of isEmpty.
 */
package com.sankuai.erp.mcashier.platform.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {
    /**
     * Passed to the PatchProxy check at the top of every method; when that check succeeds, the
     * result comes from PatchProxy.accessDispatch instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Example: ([1], [], [2]) returns true at the second argument without looking at the third; a
     * non-empty first argument with no others leaves the loop empty and gives false.
     */
    public static boolean isAnyEmpty(Collection collection, Collection... collectionArr) {
        if (PatchProxy.isSupport(new Object[]{collection, collectionArr}, null, changeQuickRedirect, true, "16fa5aabb16bf1a6df2016d23389b9fa", 4611686018427387904L, new Class[]{Collection.class, Collection[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection, collectionArr}, null, changeQuickRedirect, true, "16fa5aabb16bf1a6df2016d23389b9fa", new Class[]{Collection.class, Collection[].class}, Boolean.TYPE)).booleanValue();
        }
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        for (Collection collection2 : collectionArr) {
            if (collection2 == null || collection2.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not the opposite of isAllEmpty: for ([1], []) this method and isAllEmpty both return false,
     * since one collection is empty and one is not.
     */
    public static boolean isAllNotEmpty(Collection collection, Collection... collectionArr) {
        if (PatchProxy.isSupport(new Object[]{collection, collectionArr}, null, changeQuickRedirect, true, "d661210eed61ec5596b05e0e3edc5af1", 4611686018427387904L, new Class[]{Collection.class, Collection[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection, collectionArr}, null, changeQuickRedirect, true, "d661210eed61ec5596b05e0e3edc5af1", new Class[]{Collection.class, Collection[].class}, Boolean.TYPE)).booleanValue();
        }
        return !isAnyEmpty(collection, collectionArr);
    }

    /**
     * A non-empty first argument returns false at once without checking the rest; otherwise the
     * first later collection holding an element returns false, so (null, [], [3]) gives false
     * while (null, []) gives true.
     */
    public static boolean isAllEmpty(Collection collection, Collection... collectionArr) {
        if (PatchProxy.isSupport(new Object[]{collection, collectionArr}, null, changeQuickRedirect, true, "05f1b061d1ede41b37df03d7e4383a37", 4611686018427387904L, new Class[]{Collection.class, Collection[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection, collectionArr}, null, changeQuickRedirect, true, "05f1b061d1ede41b37df03d7e4383a37", new Class[]{Collection.class, Collection[].class}, Boolean.TYPE)).booleanValue();
        } else if (collection == null || collection.isEmpty()) {
            for (Collection collection2 : collectionArr) {
                if (collection2 != null && !collection2.isEmpty()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Map counterpart of isEmpty: true for null or a map with no entries.
     */
    public static boolean isMapEmpty(Map map) {
        if (PatchProxy.isSupport(new Object[]{map}, null, changeQuickRedirect, true, "40f4626ed5024bb8f86fd751ffb0937b", 4611686018427387904L, new Class[]{Map.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{map}, null, changeQuickRedirect, true, "40f4626ed5024bb8f86fd751ffb0937b", new Class[]{Map.class}, Boolean.TYPE)).booleanValue();
        }
        return map == null || map.isEmpty();
    }

    /**
     * Null or no element.
     */
    public static boolean isEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, true, "b3d8aa0cb76aaa161f00d2925badf345", 4611686018427387904L, new Class[]{Collection.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, true, "b3d8aa0cb76aaa161f00d2925badf345", new Class[]{Collection.class}, Boolean.TYPE)).booleanValue();
        }
        return collection == null || collection.isEmpty();
    }

    /**
     * At least one element.
     */
    public static boolean isNotEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, true, "93087db4d3137cd832f8eea1d67b03dc", 4611686018427387904L, new Class[]{Collection.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, true, "93087db4d3137cd832f8eea1d67b03dc", new Class[]{Collection.class}, Boolean.TYPE)).booleanValue();
        }
        return !isEmpty(collection);
    }

    /**
     * Number of elements, 0 for null.
     */
    public static int getListSize(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, true, "e2dfae310d2a197c4489718f6b27fd9e", 4611686018427387904L, new Class[]{Collection.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, true, "e2dfae310d2a197c4489718f6b27fd9e", new Class[]{Collection.class}, Integer.TYPE)).intValue();
        }
        // Accepts any Collection, a Set included, where ListUtils.getListSize takes only a List.
        return collection == null ? 0 : collection.size();
    }
}
