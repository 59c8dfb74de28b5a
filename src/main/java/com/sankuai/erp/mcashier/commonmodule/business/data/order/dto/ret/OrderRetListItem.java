/*
 * Represents one row of an order list: amounts, order and table or pickup numbers, order and
 * refund status with their display names, business type, pay type and source. Most accessors just
 * store and return fields. getItemTitle builds the row title from the pay type name, source,
 * business type and the table or pickup number, and isVirtualOrder flags group-purchase orders.
 * Both of these methods first consult the hot-patch proxy and, if a patch is installed, return its
 * result instead of running their own body. The title is computed on every call, so the fields it
 * reads must be set before it is read.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

public class OrderRetListItem {
    public static ChangeQuickRedirect changeQuickRedirect;//增加标记changeQuickRedirect，代表该类可以支持热修复

    public OrderRetListItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fea4d73474cb97d7e1465a2a3a1793c7", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fea4d73474cb97d7e1465a2a3a1793c7", new Class[0], Void.TYPE);
        }
    }

    //小记实际金额
    private int pureAmount;
    //订单金额
    private int orderAmount;
    //退款金额
    private int refundAmount;
    //实收
    private int receiveAmount;
    //付款金额
    private int payAmount;
    //订单创建时间
    private String orderTime;
    //订单号（业务的唯一键）
    private String orderNo;
    //包间、桌台号
    private String tableNo;
    //订单id
    private long orderId;
    //订单状态
    private int status;
    //订单状态名
    private String statusName;
    //业务类型，参照OrderBusinessTypeEnum
    private int businessType;
    //业务类型编码名
    private String businessTypeName;
    //取餐号
    private String pickupNo;
    //订单版本号
    private int orderVersion;
    //退款状态
    private int refundStatus;
    //退款状态名称
    private String refundStatusName;
    /**
     * 支付类型
     */
    private int payType;
    /**
     * 支付类型名
     */
    private String payTypeName;
    /**
     * 支付来源,参考OrderBusinessSourceEnum
     */
    private int source;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    /**
     * Compared in getItemTitle with the self-help source value to choose the scan-to-order title.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getPickupNo() {
        return pickupNo;
    }

    public void setPickupNo(String pickupNo) {
        this.pickupNo = pickupNo;
    }

    public long getOrderId() {
        return orderId;
    }

    /**
     * Patch-gated like the constructor, but it returns after dispatch, so a patch fully replaces
     * the assignment.
     */
    public void setOrderId(long orderId) {
        if (PatchProxy.isSupport(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "878e63393708047aed608abfb1c2f9d2", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, "878e63393708047aed608abfb1c2f9d2", new Class[]{Long.TYPE}, Void.TYPE);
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

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public int getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(int receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public int getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(int orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getPureAmount() {
        return pureAmount;
    }

    public void setPureAmount(int pureAmount) {
        this.pureAmount = pureAmount;
    }

    public int getOrderVersion() {
        return orderVersion;
    }

    public void setOrderVersion(int orderVersion) {
        this.orderVersion = orderVersion;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(int refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundStatusName() {
        return refundStatusName;
    }

    public void setRefundStatusName(String refundStatusName) {
        this.refundStatusName = refundStatusName;
    }

    /**
     * 获取列表item标题 规则 支付类型名-业务类型名-桌台号或取餐号；团购只取支付类型名；没有支付类型名，只取业务类型名和桌台号或取餐号
     */
    public String getItemTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0de4126639bde55eeb90eac7e3fb1404", 4611686018427387904L, new Class[0], String.class)) {
            // A patch returns the whole title, so none of the rules below apply while one is
            // installed.
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0de4126639bde55eeb90eac7e3fb1404", new Class[0], String.class);
        }

        // The title is built in order: an optional pay type prefix, then either the self-help part
        // or the part chosen by business type.
        StringBuilder sb = new StringBuilder();
        // The pay type name leads the title when present. When it is empty, this block adds
        // nothing and the title starts with the business part.
        if (!StringUtils.isEmpty(payTypeName)) {
            sb.append(payTypeName);
            // A group-purchase title is just the pay type name, for example "P" rather than
            // "P-...". If payTypeName is empty, a group-purchase order instead falls through to
            // the final else and shows businessTypeName.
            if (businessType == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue()) {
                return sb.toString();
            }
            // The dash is added only after a non-empty pay type name, so a title without one never
            // starts with a dash.
            sb.append("-");
        }
        // Self-help source takes priority over business type: the title uses the fixed
        // scan-to-order label instead of businessTypeName.
        if (source == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue()) {
            sb.append("扫码点餐-");
            // The label already ends in a dash. So a self-help order that is neither a table nor a
            // snack order, or a snack order with no pickup number, gets a title ending in "-".
            if (OrderBusinessTypeEnum.TABLE.getValue() == businessType) {
                // tableNo is appended with no emptiness check, unlike pickupNo just below.
                sb.append(tableNo);
            } else if (OrderBusinessTypeEnum.SNACK.getValue() == businessType && !TextUtils.isEmpty(pickupNo)) {
                sb.append(pickupNo);
            }
        } else if (businessType == OrderBusinessTypeEnum.TABLE.getValue()) {
            // Example: payTypeName "P", businessTypeName "B", tableNo "T1" and a non-self-help
            // source give "P-B-T1". With an empty payTypeName the same order gives "B-T1".
            sb.append(businessTypeName + "-" + tableNo);
        } else if (OrderBusinessTypeEnum.SNACK.getValue() == businessType) {
            // A snack order shows its pickup number only when one is set; otherwise it shows just
            // the business type name, with no trailing dash.
            if (!StringUtils.isEmpty(pickupNo)) {
                sb.append(businessTypeName + "-" + pickupNo);
            } else {
                sb.append(businessTypeName);
            }
        } else {
            // Any other business type shows only its name and ignores tableNo and pickupNo.
            sb.append(businessTypeName);
        }

        return sb.toString();
    }

    /**
     * True only for the group-purchase business type, the same type for which getItemTitle
     * shortens the title to the pay type name.
     */
    public boolean isVirtualOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45f57ec2772ca9932cf74423fbdd8dff", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45f57ec2772ca9932cf74423fbdd8dff", new Class[0], Boolean.TYPE)).booleanValue();
        }

        return businessType == OrderBusinessTypeEnum.GROUP_PURCHASE.getValue();
    }
}
