/*
 * JSON body for the quick-pay variant of micropay. It has the same fields and JSON names as
 * PayBody plus payType and merchantSource. Gson always writes primitive fields, so a field that
 * was never set is sent as 0 rather than left out, and that includes totalFee, tradeno and the two
 * added codes.
 */
package com.sankuai.paycenter.scancode.param;

import com.google.gson.annotations.SerializedName;

public class PayQuickPayBody {
    @SerializedName("outOrder")
    private String orderNo;
    private String localId;
    private String authCode;
    private int totalFee;
    @SerializedName("tradeno")
    private long tradeNo;
    private int source;
    private int payType;
    private int merchantSource;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * The amount is stored as an int, and the getter widens it to a long.
     */
    public long getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public long getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(long tradeNo) {
        this.tradeNo = tradeNo;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getMerchantSource() {
        return merchantSource;
    }

    public void setMerchantSource(int merchantSource) {
        this.merchantSource = merchantSource;
    }
}
