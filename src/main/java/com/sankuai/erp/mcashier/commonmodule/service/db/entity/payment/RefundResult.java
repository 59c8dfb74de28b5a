/*
 * Carries the outcome of one refund for an order. It records the refunded amount in fen, the
 * reason, the order version, the batch and trade numbers, the refund status and a count of
 * background uploads. It is a plain holder with a no-argument constructor, an all-field
 * constructor, getters and setters, and no method validates or links the values. The orderId and
 * refundAmount setters and both constructors first consult PatchProxy and skip their own body when
 * a replacement is dispatched.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 退款结果
 *
 */
public class RefundResult {
    /**
     * Each PatchProxy check here reads this field; the getters and the remaining setters never
     * consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 最大的后台上传次数：20
     */
    public static final int MAX_BACKGROUND_UPLOAD_COUNT = 20;

    /**
     * The order this refund belongs to; it is 0 after the no-argument constructor.
     */
    private long orderId;
    /**
     * 退款金额，分为单位
     */
    private long refundAmount;
    /**
     * 退款理由
     */
    private String refundReason;
    // 订单版本

    private int orderVersion;
    /**
     * 批次号（对于不需要批次号的支付方式，可以为空）
     */
    private String batchNo;
    /**
     * 交易号（对于不需要交易号的支付方式，允许为空）
     */
    private String tradeNo;

    /**
     * 退款结果
     */
    private int refundStatus;

    /**
     * 后台上传次数
     */
    private int backgroundUploadCount;

    /**
     * All fields keep their Java defaults: amount, status, version and upload count are 0, and the
     * strings are null.
     */
    public RefundResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fef55cd17b09bcbebc5a866fd89fcb34", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fef55cd17b09bcbebc5a866fd89fcb34", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * The argument order differs from PayResult's constructor: batchNo comes before tradeNo here,
     * so passing the two strings in PayResult's order silently swaps them.
     */
    public RefundResult(long orderId, long refundAmount, String refundReason, int orderVersion, String batchNo, String tradeNo, int refundStatus, int backgroundUploadCount) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId), new Long(refundAmount), refundReason, new Integer(orderVersion), batchNo, tradeNo, new Integer(refundStatus), new Integer(backgroundUploadCount)}, this, changeQuickRedirect, false, "7ab64d30a6b82e90f5f452752d898551", 6917529027641081856L, new Class[]{Long.TYPE, Long.TYPE, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId), new Long(refundAmount), refundReason, new Integer(orderVersion), batchNo, tradeNo, new Integer(refundStatus), new Integer(backgroundUploadCount)}, this, changeQuickRedirect, false, "7ab64d30a6b82e90f5f452752d898551", new Class[]{Long.TYPE, Long.TYPE, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
        this.refundAmount = refundAmount;
        this.refundReason = refundReason;
        this.orderVersion = orderVersion;
        this.batchNo = batchNo;
        this.tradeNo = tradeNo;
        this.refundStatus = refundStatus;
        // No check links refundAmount to any payment or limits it in any way.
        this.backgroundUploadCount = backgroundUploadCount;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "465d7a7a9a89eeb0c601d27794d4ca83", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "465d7a7a9a89eeb0c601d27794d4ca83", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
    }

    public long getRefundAmount() {
        return refundAmount;
    }

    /**
     * A refund of 30.00 yuan is stored as 3000; zero and negative values are accepted unchanged.
     */
    public void setRefundAmount(long refundAmount) {
        if (PatchProxy.isSupport(new Object[]{new Long(refundAmount)}, this, changeQuickRedirect, false, "d6b796e17ddb7044693e8dac8603d81d", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(refundAmount)}, this, changeQuickRedirect, false, "d6b796e17ddb7044693e8dac8603d81d", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.refundAmount = refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    /**
     * A null reason is stored as it is.
     */
    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    /**
     * Any int is stored; this class defines no constants for the status values.
     */
    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public int getBackgroundUploadCount() {
        return backgroundUploadCount;
    }

    /**
     * No cap is applied here, so the count can pass MAX_BACKGROUND_UPLOAD_COUNT.
     */
    public void setBackgroundUploadCount(int backgroundUploadCount) {
        this.backgroundUploadCount = backgroundUploadCount;
    }
}
