/*
 * Holds the outcome of a batch delete as two counts: items deleted and items that failed. Both are
 * set through setters and read through getters, with no check that they add up to any request
 * size.
 */
package com.sankuai.erp.mcashier.business.goods.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BatchDeleteGoodsRes {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both counts are primitive ints that start at 0, so a response whose fields were never filled
     * reads as nothing deleted and nothing failed.
     */
    private int deleteSucceededCount;
    private int deleteFailedCount;

    public BatchDeleteGoodsRes() {
        // If a patch takes this constructor, it runs instead of the original body. That body is
        // empty, so either path leaves both counts at 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e029f5fa7d42d73569949212f9e881b1",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e029f5fa7d42d73569949212f9e881b1", new Class[0], void.class);
        }
    }

    public int getDeleteSucceededCount() {
        return deleteSucceededCount;
    }

    public void setDeleteSucceededCount(int deleteSucceededCount) {
        this.deleteSucceededCount = deleteSucceededCount;
    }

    public int getDeleteFailedCount() {
        return deleteFailedCount;
    }

    public void setDeleteFailedCount(int deleteFailedCount) {
        this.deleteFailedCount = deleteFailedCount;
    }
}
