/*
 * Serializable bill result for one order. It holds batch and trade numbers, checkout time as text,
 * operator name and id, a payment type code with its name, and int money fields for order and item
 * promotions, rounding, paid, order, received, actual paid, change and pure amounts. Every
 * accessor stores or returns its field unchanged, with no checks or conversions.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderBillRetData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String batchNo;
    /**
     * Kept as a String; no parsing or format check happens here.
     */
    private String checkoutTime;
    private String operator;
    private int operatorId;
    /**
     * Money fields are plain ints that default to 0, so an amount never set cannot be told apart
     * from a real zero.
     */
    private int orderProAmount;
    private int itemProAmount;
    private int oddmentAmount;
    private int paidAmount;
    private int orderAmount;
    private int receiveAmount;
    private int actualPaidAmount;
    private int changeOddmentAmount;
    private int pureAmount;
    private String payTypeName;
    /**
     * Raw int code held apart from payTypeName; the two are never cross-checked in this class.
     */
    private int payType;
    private String tradeNo;

    /**
     * Constructor defers to a patch when PatchProxy reports one.
     */
    public OrderBillRetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2223e61862a594f8c8a4b3c2252111ff", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2223e61862a594f8c8a4b3c2252111ff", new Class[0], Void.TYPE);
        }
    }

    public String getBatchNo() {
        return this.batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getCheckoutTime() {
        return this.checkoutTime;
    }

    public void setCheckoutTime(String checkoutTime) {
        this.checkoutTime = checkoutTime;
    }

    /**
     * This pair reads and writes actualPaidAmount under the name ActualPaidPrice. Accessor-based
     * code sees a property actualPaidPrice, while field-based code sees actualPaidAmount.
     */
    public int getActualPaidPrice() {
        return this.actualPaidAmount;
    }

    public void setActualPaidPrice(int actualPaidAmount) {
        this.actualPaidAmount = actualPaidAmount;
    }

    public int getChangeOddmentAmount() {
        return this.changeOddmentAmount;
    }

    public void setChangeOddmentAmount(int changeOddmentAmount) {
        this.changeOddmentAmount = changeOddmentAmount;
    }

    public int getOrderAmount() {
        return this.orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getOrderProAmount() {
        return this.orderProAmount;
    }

    public void setOrderProAmount(int orderProAmount) {
        this.orderProAmount = orderProAmount;
    }

    public int getItemProAmount() {
        return this.itemProAmount;
    }

    public void setItemProAmount(int itemProAmount) {
        this.itemProAmount = itemProAmount;
    }

    public int getOddmentAmount() {
        return this.oddmentAmount;
    }

    public void setOddmentAmount(int oddmentAmount) {
        this.oddmentAmount = oddmentAmount;
    }

    public int getPaidAmount() {
        return this.paidAmount;
    }

    public void setPaidAmount(int paidAmount) {
        this.paidAmount = paidAmount;
    }

    public int getOperatorId() {
        return this.operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public int getReceiveAmount() {
        return this.receiveAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public int getPureAmount() {
        return this.pureAmount;
    }

    public void setPureAmount(int pureAmount) {
        this.pureAmount = pureAmount;
    }

    public String getPayTypeName() {
        return this.payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
