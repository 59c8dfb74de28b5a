/*
 * Mutable value object holding a single int order type, set by the constructor or later by
 * setOrderType; a PatchProxy patch may replace the constructor.
 */
package com.sankuai.erp.mcashier.business.waimai.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShowOrderTabEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int orderType;

    public ShowOrderTabEvent(int orderType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orderType)}, this, changeQuickRedirect, false, "fc5cb477bd0298a1e7e5fa515cf367bc", 6917529027641081856L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // On the patched path the method returns early, so orderType keeps its default of 0
            // unless the patch sets it.
            PatchProxy.accessDispatch(new Object[]{new Integer(orderType)}, this, changeQuickRedirect, false, "fc5cb477bd0298a1e7e5fa515cf367bc", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.orderType = orderType;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
