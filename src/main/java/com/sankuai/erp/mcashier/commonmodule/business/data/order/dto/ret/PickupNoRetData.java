/*
 * Carries the result of a pickup number request as a Serializable holder: a success flag and the
 * ticket number. Its accessors work directly on the fields, and its constructor goes through the
 * usual hot-patch check.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class PickupNoRetData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;//增加标记changeQuickRedirect，代表该类可以支持热修复

    public PickupNoRetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c59c23182e100d11f60b17116d48c24d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c59c23182e100d11f60b17116d48c24d", new Class[0], Void.TYPE);
        }
    }

    /**
     * 是否成功
     */
    private boolean success;
    /**
     *小票号
     */
    private String pickupNo;

    /**
     * success defaults to false, so an instance whose flag was never set reads as a failure.
     * pickupNo stays null until it is set.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPickupNo() {
        return pickupNo;
    }

    public void setPickupNo(String pickupNo) {
        this.pickupNo = pickupNo;
    }
}
