package com.sankuai.paycenter.scancode.param;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the refund and of the cancel (reverse-or-refund) calls of the pay server.
 */
public class RefundBody {
    @SerializedName("tradeno")
    private long tradeNo;
    @SerializedName("refundno")
    private long refundNo;
    /**
     * Filled from the param's payed value: the same amount field as a pay's total fee.
     */
    private int refundFee;
    private String refundReason;

    public long getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(long tradeNo) {
        this.tradeNo = tradeNo;
    }

    public long getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(long refundNo) {
        this.refundNo = refundNo;
    }

    public int getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(int refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }
}
