/*
 * Request that saves the order of goods categories as a list of their ids, where list order is the
 * order sent. It can be built empty and filled by setter, or built directly from a list.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class GoodsCategorySortReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Long> categoryIds;

    public GoodsCategorySortReq() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7947b0fd50ab18922d4900e014ebd81",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c7947b0fd50ab18922d4900e014ebd81", new Class[0], void.class);
            return;
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in this request. When
     * a patch handles this constructor, returning skips the assignment and categoryIds stays null.
     */
    public GoodsCategorySortReq(List<Long> categoryIds) {
        if (PatchProxy.isSupport(new Object[]{categoryIds}, this, changeQuickRedirect, false,
                "0874fdb4d36ba8e8771b8363d1547f62", 6917529027641081856L, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{categoryIds}, this, changeQuickRedirect, false,
                    "0874fdb4d36ba8e8771b8363d1547f62", new Class[]{List.class}, void.class);
            return;
        }
        this.categoryIds = categoryIds;
    }

    public List<Long> getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(List<Long> categoryIds) {
        this.categoryIds = categoryIds;
    }
}
