/*
 * Copies the serialized PayBean from the starting Intent's extras, under the key EXTRA_PAY_BEAN,
 * into the payBean field of PaymentQrcodeActivity so the activity can read it after injection.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;

public class PaymentQrcodeActivity$$Router$$ParamInjector implements ParamInjector {
    /**
     * Robust patch hook shared by this class's methods; while it holds no patch for a method,
     * PatchProxy.isSupport is false and the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentQrcodeActivity$$Router$$ParamInjector() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a04c5b57bbc8c61067eaa03b05fe5028", 6917529027641081856L, new Class[0], Void.TYPE)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a04c5b57bbc8c61067eaa03b05fe5028", new Class[0], Void.TYPE);
    }

    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "974b31f6538aa56c7fb56266f2bdb8c6", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "974b31f6538aa56c7fb56266f2bdb8c6", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The caller must pass a PaymentQrcodeActivity; any other object fails this cast with
        // ClassCastException.
        PaymentQrcodeActivity paymentQrcodeActivity = (PaymentQrcodeActivity) obj;
        paymentQrcodeActivity.payBean = (PayBean) paymentQrcodeActivity.getIntent().getExtras().getSerializable("EXTRA_PAY_BEAN");
    }
}
