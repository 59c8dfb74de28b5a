/*
 * Holds one row of the income list inside IncomeListDTO. Its fields are a subset of those in
 * FlowDetailVO: amount, payment type and method, trade number, state, business type, creation time
 * and the orderId and paymentId ids. It keeps no display names, refund or operator data, so a
 * screen that needs those must load the detail record. Like the other records, it is a plain
 * mutable bean with a no-argument constructor, and nothing is checked or derived in it.
 */
package com.sankuai.erp.mcashier.business.income.dto;

/**
 * Unlike FlowDetailVO, every id and amount setter here takes a long, so setting and reading back a
 * value returns the same long.
 */
public class IncomeVO {
    /**
     * 交易金额
     */
    private long amount;
    /**
     * 支付类型
     */
    private int paymentType;
    /**
     * 交易流水号
     */
    private String tradeNo;
    /**
     * 订单号
     */
    private long orderId;
    /**
     * 外部唯一业务id
     */
    private long paymentId;
    /**
     * 支付方式
     */
    private int paymentMethod;
    /**
     * 操作流水状态
     */
    private int state;
    /**
     * 业务类型
     */
    private int businessType;
    /**
     * 创建时间
     */
    private long createTime;


    /**
     * Leaves every number at 0 and tradeNo null until set.
     */
    public IncomeVO() {
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    /**
     * This id and getPaymentId are both longs, matching the two values IncomeApi.getIncomeDetail
     * takes.
     */
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * Returned exactly as stored, with no unit or time zone change.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
