/*
 * Mutable value object holding a single int order id, set by the constructor or later by
 * setOrderId; a PatchProxy patch may replace the constructor.
 */
package com.sankuai.erp.mcashier.business.waimai.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderAutoAcceptEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int orderId;

    public OrderAutoAcceptEvent(int orderId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, "21c22c68dea404705436fc46a28780d7", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // A patched constructor returns before the assignment, leaving orderId at 0 unless the
            // patch sets it.
            PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, "21c22c68dea404705436fc46a28780d7", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
    }

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
