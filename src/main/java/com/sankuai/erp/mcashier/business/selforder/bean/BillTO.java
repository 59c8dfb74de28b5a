/*
 * Mutable record of one bill: its id, the order id it points to, status, payment amounts, payer
 * identity, times, and the list of payments made against it. Every field has a plain getter and
 * setter with no checks. Numeric fields start at zero, and tips, userId and payments start null
 * until set.
 */
package com.sankuai.erp.mcashier.business.selforder.bean;

import java.util.List;

public class BillTO {
    private long id;
    private long orderId;
    private int status;
    /**
     * receivable and payed are independent ints, and nothing here derives one from the other or
     * from payments, so callers must keep them consistent themselves.
     */
    private int receivable;
    private int payed;
    private long payTime;
    private String userId;
    private long createdTime;
    /**
     * Held by reference: setPayments stores the caller's list and getPayments hands that same list
     * back, so changes made on either side show through.
     */
    private List<PaymentTO> payments;
    private int userType;
    private String tips;
    private int orderType;

    /**
     * tipType and posConfirm are bare int codes with no range checks; they read zero until a
     * setter runs.
     */
    private int tipType;
    private int posConfirm;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReceivable() {
        return receivable;
    }

    public void setReceivable(int receivable) {
        this.receivable = receivable;
    }

    public int getPayed() {
        return payed;
    }

    public void setPayed(int payed) {
        this.payed = payed;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public List<PaymentTO> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentTO> payments) {
        this.payments = payments;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public int getPosConfirm() {
        return posConfirm;
    }

    public void setPosConfirm(int posConfirm) {
        this.posConfirm = posConfirm;
    }
}
