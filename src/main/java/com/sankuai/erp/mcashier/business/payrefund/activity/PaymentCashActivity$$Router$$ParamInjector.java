/*
 * Fills PaymentCashActivity.payBean from the launching Intent for the router. Both members first
 * ask Robust's PatchProxy whether a patch is registered in changeQuickRedirect. If one is,
 * PatchProxy.accessDispatch runs the patch. inject then returns without touching the activity.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;

public class PaymentCashActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentCashActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b80e343616835daf25c1c9a9c6896175", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b80e343616835daf25c1c9a9c6896175", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.erp.component.router.api.ParamInjector
    public void inject(Object obj) {
        // A patch found here replaces the whole injection. That leaves payBean unset unless the
        // patch sets it.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "e25e9b2ff327d18f452bc664f10dd2de", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "e25e9b2ff327d18f452bc664f10dd2de", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The router passes the activity being injected, so obj must be a PaymentCashActivity or
        // this cast throws.
        PaymentCashActivity paymentCashActivity = (PaymentCashActivity) obj;
        // EXTRA_PAY_BEAN is the key named in the activity's @InjectParam. A missing extra yields
        // null, and onCreate then finishes the activity.
        paymentCashActivity.payBean = (PayBean) paymentCashActivity.getIntent().getExtras().getSerializable("EXTRA_PAY_BEAN");
    }
}
