/*
 * Carries the goods item ids for a batch delete request. Apart from a PatchProxy check in the
 * constructor, it is a plain bean with one list that is set and read through accessors.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 请求
 */
public class BatchDeleteGoodsReq {
    /**
     * Hot-patch slot read by PatchProxy: each guarded method first asks whether a patch held here
     * replaces its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setItemIdList is called, and the setter keeps the caller's list itself rather
     * than a copy.
     */
    private List<Long> itemIdList;

    public BatchDeleteGoodsReq() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60fa381b68e9328bee49518b2af15c48",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "60fa381b68e9328bee49518b2af15c48", new Class[0], void.class);
        }
    }

    public List<Long> getItemIdList() {
        return itemIdList;
    }

    public void setItemIdList(List<Long> itemIdList) {
        this.itemIdList = itemIdList;
    }
}
