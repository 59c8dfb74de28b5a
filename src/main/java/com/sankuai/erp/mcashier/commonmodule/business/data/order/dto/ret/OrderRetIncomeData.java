/*
 * Carries two int income figures, today's received amount and this month's expected income, as a
 * Serializable holder. The constructor passes through the hot-patch check, and the accessors read
 * and write the fields directly with no validation.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderRetIncomeData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;//增加标记changeQuickRedirect，代表该类可以支持热修复

    public OrderRetIncomeData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59a83c27135b48a598057400087ee6a0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59a83c27135b48a598057400087ee6a0", new Class[0], Void.TYPE);
        }
    }

    //今日实收
    private int availableAmount;
    //本月预计收入
    private int monthAmount;

    public int getAvailableAmount() {
        return availableAmount;
    }

    /**
     * Stored as given, with no range or sign check. The unit of the amount is not fixed in this
     * class, so producer and consumer must agree on it.
     */
    public void setAvailableAmount(int availableAmount) {
        this.availableAmount = availableAmount;
    }

    public int getMonthAmount() {
        return monthAmount;
    }

    public void setMonthAmount(int monthAmount) {
        this.monthAmount = monthAmount;
    }
}
