/*
 * Copies the serialized PaymentFlow.PayBean stored under the "bundle_pay_bean" intent extra into
 * PaymentQrcodeActivity.payBean, the field annotated with that same key.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;

public class PaymentQrcodeActivity$$Router$$ParamInjector implements ParamInjector {
    /**
     * Passed to every PatchProxy check in this class; when a check succeeds, the call goes to
     * accessDispatch instead of the body that follows.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentQrcodeActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a856a8edf1cc4fb5b89ef1fa3b0da52", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a856a8edf1cc4fb5b89ef1fa3b0da52", new Class[0], Void.TYPE);
        }
    }

    @Override // com.sankuai.erp.component.router.api.ParamInjector
    public void inject(Object obj) {
        // The early return skips the cast and the extra lookup whenever the call is dispatched.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "bb7facd19ec2c73ce109f65c54381e45", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "bb7facd19ec2c73ce109f65c54381e45", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The target must be a PaymentQrcodeActivity, or the cast throws ClassCastException.
        PaymentQrcodeActivity paymentQrcodeActivity = (PaymentQrcodeActivity) obj;
        // If the key is absent, getSerializable returns null and payBean stays null, which makes
        // onCreate finish the screen.
        paymentQrcodeActivity.payBean = (PaymentFlow.PayBean) paymentQrcodeActivity.getIntent().getExtras().getSerializable("bundle_pay_bean");
    }
}
