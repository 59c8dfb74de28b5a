/*
 * Holds the result of one payment, kept in private fields that are reached only through getters
 * and setters. The amounts and the checkout time are longs and the codes are ints, so they read 0
 * until set. The page-display pay type is the one boxed field, so it alone can be null. The class
 * is Serializable, so a result can be stored or passed whole.
 */
package com.sankuai.erp.mcashier.business.payrefund.dto;

import java.io.Serializable;

public class PaymentResult implements Serializable {

    /**
     * 收银侧支付单号
     */
    private String tradeNo;
    /**
     * 支付渠道
     */
    private int payType;
    /**
     * 支付状态
     */
    private int payStatus;
    /**
     * 支付渠道流水单号
     */
    private String pTradeNo;
    /**
     * 订单单号
     */
    private String orderNo;
    /**
     * 支付时间
     */
    private long checkoutTime;
    /**
     * 需支付金额
     */
    private long needPayAmount;
    /**
     * 找零金额
     */
    private long changeOddment;
    /**
     * 该支付方式的支付结果展示的时候的支付方式
     */
    private Integer mPageShowPayType;

    /**
     * An explicit no-argument constructor that leaves every field at its default value.
     */
    public PaymentResult() {
    }

    public long getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(long checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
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

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * The lowercase "p" in this accessor pair follows the field name pTradeNo.
     */
    public String getpTradeNo() {
        return pTradeNo;
    }

    public void setpTradeNo(String pTradeNo) {
        this.pTradeNo = pTradeNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(long needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    /**
     * Change is a separate long from the amount due, and nothing here ties the two values
     * together.
     */
    public long getChangeOddment() {
        return changeOddment;
    }

    public void setChangeOddment(long changeOddment) {
        this.changeOddment = changeOddment;
    }

    /**
     * Returns null if the value was never set. Assigning that null to an int would unbox it and
     * throw a NullPointerException.
     */
    public Integer getPageShowPayType() {
        return mPageShowPayType;
    }

    public void setPageShowPayType(Integer pageShowPayType) {
        mPageShowPayType = pageShowPayType;
    }
}
