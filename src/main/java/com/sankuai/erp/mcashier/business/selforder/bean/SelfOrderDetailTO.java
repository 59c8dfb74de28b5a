package com.sankuai.erp.mcashier.business.selforder.bean;

import java.io.Serializable;

/**
 * Detail of a self-order kept by the cashier back end.
 */
public class SelfOrderDetailTO implements Serializable {
    private long orderId;
    private String orderNo;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
