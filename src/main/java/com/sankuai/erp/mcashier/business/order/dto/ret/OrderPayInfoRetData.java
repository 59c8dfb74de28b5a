/*
 * Carries an order's payment details as a serializable bean: a coupon list plus numeric codes and
 * display names for the merchant type and the payment source. Every member is a plain getter or
 * setter except the constructor, which first lets PatchProxy take over if a replacement is
 * registered.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class OrderPayInfoRetData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the reference passed to setCoupons without copying it, and stays null until that
     * setter or deserialization sets it.
     */
    private List<OrderCouponResult> coupons;
    /**
     * Each int code sits beside its own name string; nothing here keeps a code and its name
     * consistent.
     */
    private int merchantType;
    private String merchantTypeName;
    private int paymentSource;
    private String paymentSourceName;

    public List<OrderCouponResult> getCoupons() {
        return coupons;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public String getMerchantTypeName() {
        return merchantTypeName;
    }

    public int getPaymentSource() {
        return paymentSource;
    }

    public String getPaymentSourceName() {
        return paymentSourceName;
    }

    /**
     * Aside from the patch check, the body is empty, so the ints start at 0 and the references at
     * null.
     */
    public OrderPayInfoRetData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f205592fd50590cbbfcf245cc981068", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f205592fd50590cbbfcf245cc981068", new Class[0], Void.TYPE);
                return;
            }
    }

    public void setCoupons(List<OrderCouponResult> coupons) {
        this.coupons = coupons;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public void setMerchantTypeName(String merchantTypeName) {
        this.merchantTypeName = merchantTypeName;
    }

    public void setPaymentSource(int paymentSource) {
        this.paymentSource = paymentSource;
    }

    public void setPaymentSourceName(String paymentSourceName) {
        this.paymentSourceName = paymentSourceName;
    }
}
