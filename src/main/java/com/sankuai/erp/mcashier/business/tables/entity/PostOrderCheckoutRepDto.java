/*
 * Checkout reply that holds the order id, number, version, creation time, business type and
 * status.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

public class PostOrderCheckoutRepDto {
    public long orderId;
    public String orderNo;
    public int orderVersion;
    public long createTime;
    public int businessType; // 业务类型
    public int status;
}
