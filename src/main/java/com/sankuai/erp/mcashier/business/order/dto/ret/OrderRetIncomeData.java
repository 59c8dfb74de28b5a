/*
 * Holds two int income amounts, one available and one monthly, with plain accessors. The
 * constructor first lets PatchProxy take over if a replacement is registered.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderRetIncomeData implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both amounts are ints that start at 0 until set; this class neither scales them nor relates
     * them to each other.
     */
    private int availableAmount;
    private int monthAmount;

    public int getAvailableAmount() {
        return availableAmount;
    }

    public int getMonthAmount() {
        return monthAmount;
    }


    public OrderRetIncomeData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f11bf26e8c059164135e3d7a0f92dd81", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f11bf26e8c059164135e3d7a0f92dd81", new Class[0], Void.TYPE);
                return;
            }
    }

    public void setAvailableAmount(int availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setMonthAmount(int monthAmount) {
        this.monthAmount = monthAmount;
    }
}
