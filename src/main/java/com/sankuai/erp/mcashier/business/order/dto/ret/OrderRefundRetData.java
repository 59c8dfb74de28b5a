/*
 * Describes one refund on an order as a serializable bean: amount, operator and operator id,
 * reason, status and status name, time, and type and type name. All members are plain getters and
 * setters, except the constructor, which first lets PatchProxy take over if a replacement is
 * registered. The failure status value is exposed as a constant for callers to compare with
 * status.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderRefundRetData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 退款失败状态
    public static final int STATUS_FAIL = 7;

    // 金额
    private int amount;
    // 操作人
    private String operator;
    // 操作人Id
    private int operatorId;
    // 原因
    private String reason;
    // 状态
    private int status;
    // 状态名称
    private String statusName;
    // 操作时间
    private String time;
    // 类型
    private int type;
    // 类型名
    private String typeName;

    public int getAmount() {
        return amount;
    }

    public String getOperator() {
        return operator;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public String getReason() {
        return reason;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * The body holds only the patch check, so status starts at 0, which differs from STATUS_FAIL,
     * until a value is set.
     */
    public OrderRefundRetData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a21318b50189f86bb61f574f2025b14", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a21318b50189f86bb61f574f2025b14", new Class[0], Void.TYPE);
                return;
            }
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
