/*
 * Copies the pay bean from the launching Intent's extras into PaymentScanActivity.payBean whenever
 * Router.injectParams is called on that activity, which its onCreate does right after
 * setContentView and before it checks payBean for null.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;

public class PaymentScanActivity$$Router$$ParamInjector implements ParamInjector {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentScanActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a26efeaa76d419c86025410f992efc18", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a26efeaa76d419c86025410f992efc18", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        // When PatchProxy reports a patch for this method, the call goes through accessDispatch
        // and the return skips the built-in injection below.
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "a0777a1e6878589293543da5b24d4836", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "a0777a1e6878589293543da5b24d4836", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        PaymentScanActivity paymentScanActivity = (PaymentScanActivity) obj;
        // The key is the same one the @InjectParam annotation on payBean declares; a missing extra
        // leaves payBean null (which makes onCreate finish), and an extra of any other type fails
        // the cast with ClassCastException.
        paymentScanActivity.payBean = (PaymentFlow.PayBean) paymentScanActivity.getIntent().getExtras().getSerializable("bundle_pay_bean");
    }
}
