/*
 * JSON body for the micropay request. Gson writes orderNo as "outOrder", tradeNo as "tradeno", and
 * every other field under its own name.
 */
package com.sankuai.paycenter.scancode.param;

import com.google.gson.annotations.SerializedName;

public class PayBody {
    @SerializedName("outOrder")
    private String orderNo;
    private String localId;
    private String authCode;
    /**
     * The amount is stored as an int, the setter accepts an int, and the getter widens it to a
     * long.
     */
    private int totalFee;
    @SerializedName("tradeno")
    private long tradeNo;
    /**
     * Gson always writes primitive fields, so a source that was never set is sent as 0.
     */
    private int source;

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
}
