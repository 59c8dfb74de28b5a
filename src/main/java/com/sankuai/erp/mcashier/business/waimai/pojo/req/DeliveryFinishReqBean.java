/*
 * Request body naming the order whose delivery is finished. It holds a single int orderId behind a
 * getter and a setter.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo.req;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeliveryFinishReqBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * orderId is an int here, while DeliveryForm and WmDispatchOrder use long, so ids beyond the
     * int range cannot be carried by this bean.
     */
    private int orderId;

    public DeliveryFinishReqBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2239bfb21fadcbb73d5af828a3448712", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2239bfb21fadcbb73d5af828a3448712", new Class[0], Void.TYPE);
        }
    }

    public int getOrderId() {
        return this.orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
