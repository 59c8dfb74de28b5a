/*
 * Reply to order creation that holds the order id, number, version, status, business type and
 * creation time; the version, status and type are Strings.
 */
package com.sankuai.erp.mcashier.business.tables.entity;

import java.io.Serializable;

public class PostCreateOrderRepDto implements Serializable {
    public String orderVersion;
    public String orderNo;
    public long orderId;
    public String status; // 订单状态
    public long createTime;
    public String businessType; // 业务类型
}
