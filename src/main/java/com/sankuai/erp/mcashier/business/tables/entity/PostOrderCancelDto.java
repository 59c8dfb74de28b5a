/*
 * Carries a cancel reason and an order version, both required by the only constructor and
 * replaceable later through setters. The constructor does not check the reason, so it may be null.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

public class PostOrderCancelDto {
    private String reason;
    private long orderVersion;

    public PostOrderCancelDto(String reason, long orderVersion) {
        this.reason = reason;
        this.orderVersion = orderVersion;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(long orderVersion) {
        this.orderVersion = orderVersion;
    }
}
