/*
 * Holds the bill part of an order query result as private fields behind getters and setters. It
 * covers the pay type and name, the set of int amounts (receivable, paid, order, item and order
 * discounts, oddment, change oddment, pure and actual paid), the operator, the batch and trade
 * numbers, and the checkout time. No amount is computed from another here; each value is stored as
 * given.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import java.io.Serializable;

/**
 * 功能描述：查询订单相关信息
 */
public class OrderBillRetData implements Serializable {
    /**
     * Int code of the pay mode; payTypeName carries its display text separately, and the two are
     * never checked against each other here.
     */
    private int payType; // bill.payMode
    private String payTypeName;
    /**
     * Receivable, paid and order amounts are kept as separate ints with no consistency check
     * between them.
     */
    private int receiveAmount; // 应收金额
    private int paidAmount; // 实收金额
    private int orderAmount; // 订单金额
    private int itemProAmount;    //菜品优惠金额
    /**
     * Order-level discount amount, the counterpart of itemProAmount.
     */
    private int orderProAmount;
    private int oddmentAmount;  //抹零金额
    private int changeOddmentAmount; //变整金额
    /**
     * Numeric id of the operator; operator holds the name, and the two are set independently.
     */
    private int operatorId;
    private String batchNo;
    private String operator;
    /**
     * Kept as a String and never parsed in this class.
     */
    private String checkoutTime;
    private int pureAmount;      //小哥实收金额(纯价格)
    /**
     * Its accessors are named getActualPaidPrice and setActualPaidPrice, not ...ActualPaidAmount,
     * so search for those names when tracing it.
     */
    private int actualPaidAmount; //（折扣菜品虚抬金额）,最终实收金额需要根据总纯价格比例情况计算
    private String tradeNo;

    /**
     * The fields start at 0 or null until the setters fill them.
     */
    public OrderBillRetData() {
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public int getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(int paidAmount) {
        this.paidAmount = paidAmount;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getItemProAmount() {
        return itemProAmount;
    }

    public void setItemProAmount(int itemProAmount) {
        this.itemProAmount = itemProAmount;
    }

    public int getOrderProAmount() {
        return orderProAmount;
    }

    public void setOrderProAmount(int orderProAmount) {
        this.orderProAmount = orderProAmount;
    }

    public int getOddmentAmount() {
        return oddmentAmount;
    }

    public void setOddmentAmount(int oddmentAmount) {
        this.oddmentAmount = oddmentAmount;
    }

    public int getChangeOddmentAmount() {
        return changeOddmentAmount;
    }

    public void setChangeOddmentAmount(int changeOddmentAmount) {
        this.changeOddmentAmount = changeOddmentAmount;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getCheckoutTime() {
        return checkoutTime;
    }

    public void setCheckoutTime(String checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    public int getPureAmount() {
        return pureAmount;
    }

    public void setPureAmount(int pureAmount) {
        this.pureAmount = pureAmount;
    }

    /**
     * Returns actualPaidAmount as stored; it does not apply the ratio described on the field.
     */
    public int getActualPaidPrice() {
        return actualPaidAmount;
    }

    public void setActualPaidPrice(int actualPaidPrice) {
        this.actualPaidAmount = actualPaidPrice;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(final String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
