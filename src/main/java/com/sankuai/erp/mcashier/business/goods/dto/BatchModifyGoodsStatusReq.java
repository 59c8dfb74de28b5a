/*
 * Request that applies one status value to many goods items at once. It pairs a list of item ids
 * with a single int status shared by all of them.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BatchModifyGoodsStatusReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<Long> itemIdList;
    /**
     * Plain int with no range check here, so whatever was set, including the default 0, is what
     * the request carries.
     */
    private int status;

    public BatchModifyGoodsStatusReq() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b73ec795c7eaf181708b40f2333fb017",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b73ec795c7eaf181708b40f2333fb017", new Class[0], void.class);
        }
    }

    public List<Long> getItemIdList() {
        return itemIdList;
    }

    public void setItemIdList(List<Long> itemIdList) {
        this.itemIdList = itemIdList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
