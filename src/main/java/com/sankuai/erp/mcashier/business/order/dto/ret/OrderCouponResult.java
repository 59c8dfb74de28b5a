/*
 * Serializable coupon redemption result holding the redeemed codes, a title, and three Integer
 * figures for cost, count and deal value.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * 券核销结果信息
 */
public class OrderCouponResult implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setCodes is called. The setter keeps the caller's list, not a copy.
     */
    private List<String> codes;
    /**
     * Boxed Integer fields stay null when no value was given. Unboxing one into an int then throws
     * NullPointerException, so callers must null-check before arithmetic.
     */
    private Integer cost;
    private Integer count;
    private Integer dealValue;
    private String title;

    /**
     * Constructor defers to a patch when PatchProxy reports one.
     */
    public OrderCouponResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72e037915fbb35ad91dcbea62d7aed17", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72e037915fbb35ad91dcbea62d7aed17", new Class[0], Void.TYPE);
        }
    }

    public List<String> getCodes() {
        return this.codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public Integer getCost() {
        return this.cost;
    }

    public void setCost(Integer num) {
        this.cost = num;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer num) {
        this.count = num;
    }

    public Integer getDealValue() {
        return this.dealValue;
    }

    public void setDealValue(Integer num) {
        this.dealValue = num;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
