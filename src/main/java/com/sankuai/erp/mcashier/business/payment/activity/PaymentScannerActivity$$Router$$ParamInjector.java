/*
 * Copies the pay bean carried in the launching Intent's extras into
 * PaymentScannerActivity.payBean, under the same "bundle_pay_bean" key that the activity's
 * @InjectParam field declares. The activity's onCreate reaches this through Router.injectParams,
 * after setContentView and before anything reads payBean.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;

public class PaymentScannerActivity$$Router$$ParamInjector implements ParamInjector {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentScannerActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25eddc302bef0438e99f91ddfd08a2e3", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25eddc302bef0438e99f91ddfd08a2e3", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        // When a patch redirect is installed, PatchProxy runs the replacement and the injection
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "94f9ed7ed8cfb41856c54f87ffe39f8e", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "94f9ed7ed8cfb41856c54f87ffe39f8e", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Any target other than a PaymentScannerActivity fails here with ClassCastException.
        PaymentScannerActivity target = (PaymentScannerActivity) obj;
        // Bundle.getSerializable gives null when the key is absent, and the activity's methods
        // check payBean for null.
        target.payBean = (PaymentFlow.PayBean) target.getIntent().getExtras().getSerializable("bundle_pay_bean");
    }
}
