/*
 * Gson-decoded payment result returned by the micropay and trade query endpoints. The JSON key
 * "tradeno" maps to tradeNo, and every other field is matched by its own name. A key that is
 * missing from the response leaves its field at 0.
 */
package com.sankuai.paycenter.scancode.param;

import com.google.gson.annotations.SerializedName;

public class PayStatus {

    @SerializedName("tradeno")
    private long tradeNo;
    private int payType;
    private int payStatus;
    private int merchantSource;
    private int refundStatus;
    private long refundno;


    public long getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(long tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int status) {
        this.payStatus = status;
    }

    @Override
    public String toString() {
        // Only tradeNo, payType and payStatus are printed, with payStatus labelled "status", so a
        // result prints as PayStatus{tradeNo='12', payType=1, status=2}.
        return "PayStatus{" +
                "tradeNo='" + tradeNo + '\'' +
                ", payType=" + payType +
                ", status=" + payStatus +
                '}';
    }

    public int getMerchantSource() {
        return merchantSource;
    }

    public void setMerchantSource(int merchantSource) {
        this.merchantSource = merchantSource;
    }

    public long getRefundno() {
        return refundno;
    }

    public void setRefundno(long refundno) {
        this.refundno = refundno;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }
}
