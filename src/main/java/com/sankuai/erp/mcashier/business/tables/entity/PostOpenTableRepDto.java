/*
 * Reply that holds an order id, a success flag and an order version as private fields with getters
 * and setters. Until they are set, the fields keep Java defaults of 0 and false.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

public class PostOpenTableRepDto {
    private long orderId;
    private boolean success;
    private long orderVersion;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(long orderVersion) {
        this.orderVersion = orderVersion;
    }
}
