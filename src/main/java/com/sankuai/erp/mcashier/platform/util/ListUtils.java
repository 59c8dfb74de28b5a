/*
 * Null-safe emptiness and size checks for a List that treat null as an empty list. isEmpty has no
 * logic of its own and returns what isListEmpty gives, so a call to it passes through both
 * methods' PatchProxy checks.
 */
package com.sankuai.erp.mcashier.platform.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ListUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> boolean isListEmpty(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "b4e282c6ae2ca9289b9de230f0eac94e", 4611686018427387904L, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "b4e282c6ae2ca9289b9de230f0eac94e", new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        return list == null || list.isEmpty();
    }

    /**
     * Returns 0 for null rather than throwing, so the result can bound a loop without a separate
     * null check.
     */
    public static <T> int getListSize(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "e316788058b04ba9a08599374c36be74", 4611686018427387904L, new Class[]{List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "e316788058b04ba9a08599374c36be74", new Class[]{List.class}, Integer.TYPE)).intValue();
        }
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Same as isListEmpty: null or no element.
     */
    public static <T> boolean isEmpty(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "3d382f4dc6ad065d1affdc0096ad3009", 4611686018427387904L, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "3d382f4dc6ad065d1affdc0096ad3009", new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        return isListEmpty(list);
    }
}
