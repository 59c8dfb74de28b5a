/*
 * Mutable value object that pairs an order type with an order count, both plain ints with no range
 * check. The constructor sets both fields unless a PatchProxy patch takes over the call, and the
 * setters can overwrite either value after construction.
 */
package com.sankuai.erp.mcashier.business.waimai.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChangeOrderListTabNumEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int orderType;
    private int orderNum;

    public ChangeOrderListTabNumEvent(int orderType, int orderNum) {
        // If a patch handles construction, the method returns early and both fields stay at 0
        // unless the patch sets them.
        if (PatchProxy.isSupport(new Object[]{new Integer(orderType), new Integer(orderNum)}, this, changeQuickRedirect, false, "0ecc063287d271ab75c2daac02fbc283", 6917529027641081856L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(orderType), new Integer(orderNum)}, this, changeQuickRedirect, false, "0ecc063287d271ab75c2daac02fbc283", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.orderType = orderType;
        this.orderNum = orderNum;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderNum() {
        return this.orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
