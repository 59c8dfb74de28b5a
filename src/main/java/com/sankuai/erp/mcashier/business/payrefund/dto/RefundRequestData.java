/*
 * Holds the body of a refund request: the refund type, the amount, the reason and the order
 * version. The private fields are set and read only through plain accessors. None of them is
 * validated, so zero, negative or null values are stored unchanged.
 */
package com.sankuai.erp.mcashier.business.payrefund.dto;

public class RefundRequestData {

    /**
     * 退款类型
     */
    private int refundType;

    /**
     * 退款金额
     */
    private long refundAmount;

    /**
     * 退款原因
     */
    private String refundReason;

    /**
     * 订单版本号
     */
    private int orderVersion;

    public int getRefundType() {
        return refundType;
    }

    public void setRefundType(int refundType) {
        this.refundType = refundType;
    }

    /**
     * A long, matching the long refund amounts in RefundParams.
     */
    public long getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    /**
     * A null reason is kept as is.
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
}
