/*
 * Reply whose success flag and order version sit behind getters and setters; the version is stored
 * as an int, so callers that hold a long must narrow it.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

public class PostDeleteOrderItemsRepDto {
    private boolean success;
    private int orderVersion;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

}
