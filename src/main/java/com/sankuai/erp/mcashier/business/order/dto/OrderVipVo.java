/*
 * Mutable holder for a member record linked to an order: its own id, the order id, tenant, member
 * id and number, name and mobile. Each field has a plain getter and setter with no validation.
 */
package com.sankuai.erp.mcashier.business.order.dto;

public class OrderVipVo {
    private long id;
    private long orderId;
    private int tenantId;
    private int vipId;
    /**
     * Stored as an int, so it holds no leading zeros and no value outside the int range.
     */
    private int vipNo;
    private String name;
    /**
     * Kept as free text exactly as set; null is accepted.
     */
    private String mobile;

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

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getVipId() {
        return vipId;
    }

    public void setVipId(int vipId) {
        this.vipId = vipId;
    }

    public int getVipNo() {
        return vipNo;
    }

    public void setVipNo(int vipNo) {
        this.vipNo = vipNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
