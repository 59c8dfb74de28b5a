/*
 * Summarises one order as a serializable bean: numeric id, order number string, version, status,
 * creation time and business type. Getters and setters store values unchanged. setOrderId,
 * setCreateTime and the constructor first ask PatchProxy whether a replacement is registered, and
 * if one is, the call is handed to it and the field is not written by this code.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 订单输出数据
 */
public class OrderRetData implements Serializable {

    /**
     * Shared by every instance and passed to each PatchProxy check below; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 订单ID
    private long orderId;
    // 订单号
    private String orderNo;
    // 订单版本号
    private int orderVersion;
    // 订单状态
    private int status;
    // 创建时间
    private long createTime;
    // 业务类型
    private int businessType;


    public OrderRetData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d637631bc42fc4b8b81c6ca143ceef4b", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d637631bc42fc4b8b81c6ca143ceef4b", new Class[0], Void.TYPE);
                return;
            }
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * The argument is boxed into a Long for PatchProxy. When a patch handles the call, the method
     * returns before assigning, so the field keeps its earlier value unless the patch sets it.
     */
    public void setOrderId(long orderId) {
            if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, OrderRetData.changeQuickRedirect, false, "9c5ef8bb6b2ade571b20ee943f29e06a", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "9c5ef8bb6b2ade571b20ee943f29e06a", new Class[]{long.class}, void.class);
                return;
            }
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Same guard as setOrderId: when a patch takes the call, createTime is left untouched by this
     * method.
     */
    public void setCreateTime(long createTime) {
            if (PatchProxy.isSupport(new Object[]{new Long(createTime)}, this, OrderRetData.changeQuickRedirect, false, "f11f7c559342b35b9ebd8bc8b009c654", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Long(createTime)}, this, changeQuickRedirect, false, "f11f7c559342b35b9ebd8bc8b009c654", new Class[]{long.class}, void.class);
                return;
            }
        this.createTime = createTime;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
