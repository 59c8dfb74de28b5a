/*
 * Container for one query result: a query time string plus two lists of WmOrderV1TO, one for new
 * orders and one for refund orders. Plain getters and setters store and return the given
 * references. Only the constructor passes through the patch hook.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class WmOrderV1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept as a String and never parsed here, so callers get back exactly the text that was set.
     */
    private String queryTime;// 请求时间
    private List<WmOrderV1TO> newOrders;
    private List<WmOrderV1TO> refundOrders;

    public WmOrderV1() {
        // Both lists start null and are never replaced by empty lists, so callers must check for
        // null before iterating.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6cff049579b09b203e88ac7892e5384f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6cff049579b09b203e88ac7892e5384f", new Class[0], Void.TYPE);
        }
    }

    public String getQueryTime() {
        return this.queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public List<WmOrderV1TO> getNewOrders() {
        return this.newOrders;
    }

    public void setNewOrders(List<WmOrderV1TO> newOrders) {
        this.newOrders = newOrders;
    }

    public List<WmOrderV1TO> getRefundOrders() {
        return this.refundOrders;
    }

    public void setRefundOrders(List<WmOrderV1TO> refundOrders) {
        this.refundOrders = refundOrders;
    }
}
