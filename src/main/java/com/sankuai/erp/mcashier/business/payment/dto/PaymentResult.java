/*
 * Serializable payment result that carries the order number, the two trade numbers, the pay type
 * and status, the amount to pay, the checkout time and the change through plain getters and
 * setters. PaymentApi returns it from pay, finished and queryResult. Implementing Serializable
 * lets it be stored in an Android Bundle.
 */
package com.sankuai.erp.mcashier.business.payment.dto;

import java.io.Serializable;

public class PaymentResult implements Serializable {

    private String orderNo;// 订单号
    /**
     * 收银业务系统返回的tradeNo，主要用来唯一确定交易的一次付款
     */
    private String tradeNo;
    private String pTradeNo;//三方PayType返回的流水号
    private int payType;//当前支付类型，参考PayType
    private int payStatus;//当前支付状态
    /**
     * Held as a long with no unit given here; note the setter's parameter is named amount but
     * writes this field.
     */
    private long needPayAmount;//交易金额

    private long checkoutTime;//结账时间
    private long changeOddment;//找零金额

    public long getChangeOddment() {
        return changeOddment;
    }

    public void setChangeOddment(long changeOddment) {
        this.changeOddment = changeOddment;
    }

    public long getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(long checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public long getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(long amount) {
        this.needPayAmount = amount;
    }

    public void setOrderNo(String no) {
        this.orderNo = no;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * Accessors keep the field's lowercase p, giving getpTradeNo and setpTradeNo rather than
     * getPTradeNo.
     */
    public String getpTradeNo() {
        return pTradeNo;
    }

    public void setpTradeNo(String pTradeNo) {
        this.pTradeNo = pTradeNo;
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
}
