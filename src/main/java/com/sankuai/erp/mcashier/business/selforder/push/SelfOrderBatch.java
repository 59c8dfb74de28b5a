/*
 * Carries a list of SelfOrderMsg pushes as one object through a plain getter and setter; the list
 * is stored and returned exactly as given, with no copy and no null check.
 */
package com.sankuai.erp.mcashier.business.selforder.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;

import java.util.List;

public class SelfOrderBatch {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<SelfOrderMsg> orders;

    public SelfOrderBatch() {
        // When isSupport reports a registered redirect, PatchProxy runs that instead; the
        // constructor body is otherwise empty.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "708460cc992612f94d6dc37d2cf720f5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "708460cc992612f94d6dc37d2cf720f5", new Class[0], Void.TYPE);
        }
    }

    public List<SelfOrderMsg> getOrders() {
        return orders;
    }


    public void setOrders(List<SelfOrderMsg> orders) {
        this.orders = orders;
    }
}
