/*
 * Serializable record of an order cancellation: when it happened, which operator did it by name
 * and numeric id, and the reason. Values are stored and returned as given.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderCancelRetData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held as text, with no parsing or format check.
     */
    private String time;
    private String operator;
    /**
     * Defaults to 0 when never set, so an unset id reads as id 0.
     */
    private int operatorId;
    private String reason;

    /**
     * Constructor defers to a patch when PatchProxy reports one.
     */
    public OrderCancelRetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78e7bbf84cd92d97d946cfa91e07587c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78e7bbf84cd92d97d946cfa91e07587c", new Class[0], Void.TYPE);
        }
    }

    public String getOperator() {
        return this.operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public int getOperatorId() {
        return this.operatorId;
    }

    public void setOperatorId(int operatorId) {
        this.operatorId = operatorId;
    }

    public String getReason() {
        return this.reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
