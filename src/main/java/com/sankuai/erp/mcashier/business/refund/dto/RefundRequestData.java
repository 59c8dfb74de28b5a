/*
 * Request body for a refund that RefundApi.applyRefund sends with @Body: amount, reason, refund
 * type and order version. Only the constructor and setRefundAmount consult PatchProxy. The other
 * accessors read or write their fields directly.
 */
package com.sankuai.erp.mcashier.business.refund.dto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 请求退款的请求参数
 */

public class RefundRequestData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Neither branch assigns a field, so a new instance starts with amount 0, type 0, version 0
     * and a null reason.
     */
    public RefundRequestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99d55291466083c7bc9347289a2e9f6f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99d55291466083c7bc9347289a2e9f6f", new Class[0], Void.TYPE);
        }
    }

    /**
     * 退款金额
     */
    private long refundAmount;

    /**
     * 退款原因
     */
    private String refundReason;

    /**
     * 退款类型
     */
    private int refundType;

    /**
     * 订单版本号
     */
    private int orderVersion;

    public int getOrderVersion() {
        return orderVersion;
    }

    /**
     * Defaults to 0 when never set, unlike RefundParams.orderVersion, which starts at -1.
     */
    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public long getRefundAmount() {
        return refundAmount;
    }

    /**
     * When a redirect is supported, the value goes to PatchProxy.accessDispatch and this method
     * does not assign the field itself. Otherwise the value is stored as given, with no check for
     * zero or negative amounts.
     */
    public void setRefundAmount(long refundAmount) {
        if (PatchProxy.isSupport(new Object[]{new Long(refundAmount)}, this, changeQuickRedirect, false, "c9475f906dfaeb3b8f6a3500ef98bce1", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(refundAmount)}, this, changeQuickRedirect, false, "c9475f906dfaeb3b8f6a3500ef98bce1", new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            this.refundAmount = refundAmount;
        }
    }

    public String getRefundReason() {
        return this.refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public int getRefundType() {
        return this.refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }
}
