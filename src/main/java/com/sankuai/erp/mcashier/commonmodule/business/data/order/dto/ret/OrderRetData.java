/*
 * Holds the basic facts of one order as a Serializable value object: id, business number, business
 * type, status, creation timestamp and version, each with a plain getter and setter. The
 * constructor and the two long setters first ask the hot-patch proxy whether a replacement is
 * installed. If one is, the call goes to the patch, and those setters then skip their own field
 * assignment. No field is checked or derived, so each getter returns exactly what was last stored.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderRetData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;//增加标记changeQuickRedirect，代表该类可以支持热修复

    public OrderRetData() {
        // With no patch registered, isSupport is false and construction carries on normally. A
        // patched constructor is dispatched, but since nothing returns here, control still falls
        // through to the empty rest of the body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d7d119a7cf301354b3c19d65614d53d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d7d119a7cf301354b3c19d65614d53d", new Class[0], Void.TYPE);
        }
    }

    /**
     * Numeric order id, stored next to the string business number orderNo. The two are set
     * separately and nothing in this class keeps them consistent.
     */
    private long orderId;


    /**
     * 记录订单的业务号
     */
    private String orderNo;

    /**
     * 业务类型
     */
    private int businessType;

    /**
     * 状态
     */
    private int status;

    /**
     * 创建时间戳
     */
    private long createTime;

    /**
     * 订单版本号
     */
    private int orderVersion;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "0fe63a31e2371356cb638706adf416ea", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "0fe63a31e2371356cb638706adf416ea", new Class[]{Long.TYPE}, Void.TYPE);
            // Returning here means an installed patch alone decides whether orderId changes. The
            // assignment below runs only when no patch applies.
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

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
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

    public void setCreateTime(long createTime) {
        // Same patch gate as setOrderId: when a patch is active it replaces this setter, and
        // createTime is not assigned here.
        if (PatchProxy.isSupport(new Object[]{new Long(createTime)}, this, changeQuickRedirect, false, "cbd241db06e991bf443c934029895a41", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(createTime)}, this, changeQuickRedirect, false, "cbd241db06e991bf443c934029895a41", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }

        this.createTime = createTime;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }
}
