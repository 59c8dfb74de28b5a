/*
 * Describes a self order shown while it waits for payment. It holds ids and an order number, a
 * business type and status codes each paired with a display name, a table number, the order time
 * as text, a version, and five int amounts. Only the constructor and setOrderId first defer to
 * PatchProxy when a replacement is registered; every other accessor reads or writes its field
 * directly with no validation.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelfOrderWaitingPayTO {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int businessType;
    private String businessTypeName;
    /**
     * The amount fields are plain ints that start at 0. No setter checks their sign or computes
     * one amount from the others, so any total, such as orderAmount minus refundAmount, is worked
     * out by the caller.
     */
    private int orderAmount;
    private long orderId;
    private String orderNo;
    /**
     * orderTime is kept as text, so any parsing or formatting happens outside this class.
     */
    private String orderTime;
    private int orderVersion;
    private int payAmount;
    private int pureAmount;
    private int receiveAmount;
    private int refundAmount;
    /**
     * refundStatus and refundStatusName follow a code-plus-label pattern, and each is set on its
     * own.
     */
    private int refundStatus;
    private String refundStatusName;
    /**
     * The field and its accessors are spelled statue, while the paired label is statusName; the
     * code and its name are set separately, and nothing keeps them in step.
     */
    private int statue;
    private String statusName;
    private String tableNo;

    public SelfOrderWaitingPayTO() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71692380e1ec38f83753b936b4115c43", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71692380e1ec38f83753b936b4115c43", new Class[0], Void.TYPE);
        }
    }

    public long getOrderId() {
        return this.orderId;
    }

    public void setOrderId(long orderId) {
        // When a patch handles setOrderId, the early return leaves orderId untouched.
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "07ecfeb44f1fcf91d2854cd9be644202", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "07ecfeb44f1fcf91d2854cd9be644202", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBusinessType() {
        return this.businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeName() {
        return this.businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public int getStatue() {
        return this.statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public String getStatusName() {
        return this.statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getRefundStatus() {
        return this.refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatusName() {
        return this.refundStatusName;
    }

    public void setRefundStatusName(String refundStatusName) {
        this.refundStatusName = refundStatusName;
    }

    public String getTableNo() {
        return this.tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public int getOrderAmount() {
        return this.orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getRefundAmount() {
        return this.refundAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getReceiveAmount() {
        return this.receiveAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public int getPayAmount() {
        return this.payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public int getPureAmount() {
        return this.pureAmount;
    }

    public void setPureAmount(int pureAmount) {
        this.pureAmount = pureAmount;
    }

    public String getOrderTime() {
        return this.orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getOrderVersion() {
        return this.orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }
}
