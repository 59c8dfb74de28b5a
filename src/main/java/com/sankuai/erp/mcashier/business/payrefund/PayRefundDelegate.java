/*
 * Hooks the pay-refund module into the AppDelegate contract with fixed answers: priority 2, an
 * empty dependency array, and no work when the application is created.
 */
package com.sankuai.erp.mcashier.business.payrefund;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.delegate.AppDelegate;

public class PayRefundDelegate extends AppDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayRefundDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a57ff328fc2bb78a7d46caee2ec744e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a57ff328fc2bb78a7d46caee2ec744e", new Class[0], Void.TYPE);
        }
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void onApplicationCreate() {

    }

    @Override
    public Class[] getDependencies() {
        // Each call returns a new empty array, so callers get no dependency classes.
        return new Class[0];
    }
}
