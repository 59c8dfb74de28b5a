/*
 * Holds the two flags from the zero-rate endpoint: whether to show a dialog and whether to show
 * tips. Both are false until their setters run; the constructor does nothing but the PatchProxy
 * check.
 */
package com.sankuai.erp.mcashier.commonmodule.business.zerorate.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZeroRateBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean zeroRateDialog;

    private boolean zeroRateTips;

    public ZeroRateBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6048cce445b0de2abc886db6a12bad62", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6048cce445b0de2abc886db6a12bad62", new Class[0], void.class);
        }
    }


    public boolean getZeroRateDialog() {
        return zeroRateDialog;
    }

    public void setZeroRateDialog(boolean zeroRateDialog) {
        this.zeroRateDialog = zeroRateDialog;
    }


    public boolean getZeroRateTips() {
        return zeroRateTips;
    }

    public void setZeroRateTips(boolean zeroRateTips) {
        this.zeroRateTips = zeroRateTips;
    }
}
