/*
 * Serializable pair of a pickup number and a success flag, read and written through plain
 * accessors.
 */
package com.sankuai.erp.mcashier.business.order.dto.ret;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class PickupNoRetData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String pickupNo;
    private boolean success;

    /**
     * The guard does not return, so construction still completes after a patch runs.
     */
    public PickupNoRetData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6ebc7405cf4c7030143b728474681ae", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6ebc7405cf4c7030143b728474681ae", new Class[0], Void.TYPE);
        }
    }

    public String getPickupNo() {
        return pickupNo;
    }

    /**
     * Stays false until setSuccess is called, since boolean fields default to false; pickupNo
     * likewise stays null until set.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setPickupNo(String pickupNo) {
        this.pickupNo = pickupNo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
