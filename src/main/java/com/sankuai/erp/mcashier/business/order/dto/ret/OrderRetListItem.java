/*
 * Holds one order row of a list response and derives display text from it. Most members are plain
 * field reads and writes. getItemTitle builds a list title from the pay type name, source,
 * business type and a table or pickup number, and isVirtualOrder flags two business types. The
 * constructor, getItemTitle, isVirtualOrder and setOrderId first ask PatchProxy whether a patch is
 * installed in changeQuickRedirect and, if so, let that patch handle the call.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.platform.util.StringUtil;

/**
 * 订单列表项数据
 */

public class OrderRetListItem {
    /**
     * Static hook that every PatchProxy guard in this class passes in; the guards fall through to
     * the normal body unless a patch is installed here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 订单ID
     */
    private long orderId;

    /**
     * 订单业务状态
     */
    private int status;

    /**
     * 订单版本
     */
    private int orderVersion;

    /**
     * 订单业务状态名字
     */
    private String statusName;

    /**
     * 支付方式
     */
    private int payType;

    /**
     * 支付方式名称
     */
    private String payTypeName;

    /**
     * 订单业务类型，@OrderBusinessTypeEnum
     */
    private int businessType;

    /**
     * 订单业务类型名字
     */
    private String businessTypeName;

    /**
     * 业务订单号
     */
    private String orderNo;

    /**
     * 订单时间
     */
    private String orderTime;

    /**
     * 订单来源
     */
    private int source;

    /**
     * 实收金额
     */
    private int receiveAmount;

    /**
     * 订单总金额
     */
    private int orderAmount;

    /**
     * 实际支付金额
     */
    private int payAmount;

    /**
     * 退款额
     */
    private int refundAmount;

    /**
     * 退款状态
     */
    private int refundStatus;

    /**
     * 退款状态名称
     */
    private String refundStatusName;

    /**
     * 台号
     */
    private String tableNo;

    /**
     * 取餐号
     */
    private String pickupNo;

    /**
     * 净金额
     */
    private int pureAmount;

    public OrderRetListItem() {
        // The guard does not return after dispatching, so normal construction still follows a
        // patched call; the body is empty, so both paths end the same way.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b8879b9926ead3b53d7a50bdc3371af", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b8879b9926ead3b53d7a50bdc3371af", new Class[0], Void.TYPE);
        }
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    /**
     * Builds the title from up to three parts: pay type name, a source or business-type label,
     * then a table or pickup number. Example: payTypeName "现金", a self-service source and TABLE
     * with tableNo "A3" give "现金-扫码点餐-A3". The same order from another source with
     * businessTypeName "堂食" gives "现金-堂食-A3".
     */
    public String getItemTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "272d83e95612a3a77287a3f9afa4807b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "272d83e95612a3a77287a3f9afa4807b", new Class[0], String.class);
        }
        StringBuilder sb = new StringBuilder();
        // With no pay type name, the title starts straight at the label, with no leading dash.
        if (!StringUtil.isEmpty(payTypeName)) {
            sb.append(payTypeName);
            // 团购订单只显示支付方式名称，故此提前返回
            if (businessType == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue()) {
                return sb.toString();
            }
            // The separator is added before the next part is known, and each branch below then
            // appends one.
            sb.append("-");
        }

        //自助点餐
        if (source == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue()) {
            // This label carries its own trailing dash, so a self-service order that is neither
            // TABLE nor a SNACK with a pickup number ends in "扫码点餐-".
            sb.append("扫码点餐-");
            if (OrderBusinessTypeEnum.TABLE.getValue() == businessType) {
                // tableNo is appended as it is; StringBuilder writes a null value as the text
                // "null".
                sb.append(tableNo);
            } else if (OrderBusinessTypeEnum.SNACK.getValue() == businessType && !TextUtils.isEmpty(pickupNo)) {
                sb.append(pickupNo);
            }
        } else {
            //非自助点餐
            if (businessType == OrderBusinessTypeEnum.TABLE.getValue()) {
                // String concatenation likewise turns a null businessTypeName or tableNo into
                // "null".
                sb.append(businessTypeName + "-" + tableNo);
            } else if (OrderBusinessTypeEnum.SNACK.getValue() == businessType) {
                // Without a pickup number, only the business type name is shown, so no dash is
                // left hanging.
                if (!StringUtil.isEmpty(pickupNo)) {
                    sb.append(businessTypeName + "-" + pickupNo);
                } else {
                    sb.append(businessTypeName);
                }
            } else {
                // Every other business type that reaches here shows just its name, including a
                // group purchase without a pay type name.
                sb.append(businessTypeName);
            }
        }

        return sb.toString();
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public int getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPickupNo() {
        return pickupNo;
    }

    public int getPureAmount() {
        return pureAmount;
    }

    public int getReceiveAmount() {
        return receiveAmount;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getRefundStatusName() {
        return refundStatusName;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTableNo() {
        return tableNo;
    }

    public boolean isVirtualOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee52e5d7ce1491cd71ec8338d46a5078", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee52e5d7ce1491cd71ec8338d46a5078", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only for the BARCODE_TABLE and GROUP_PURCHASE business types; every other value
        // gives false.
        return businessType == OrderBusinessTypeEnum.BARCODE_TABLE.getValue()
                || businessType == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue();
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderId(long orderId) {
        // Unlike the constructor's guard, this one returns after dispatching, so a patch fully
        // replaces the assignment.
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "cc1f6fb52a8d40433a78a3e3393fb935", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "cc1f6fb52a8d40433a78a3e3393fb935", new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public void setPickupNo(String pickupNo) {
        this.pickupNo = pickupNo;
    }

    public void setPureAmount(int pureAmount) {
        this.pureAmount = pureAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundStatusName(String refundStatusName) {
        this.refundStatusName = refundStatusName;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }
}
