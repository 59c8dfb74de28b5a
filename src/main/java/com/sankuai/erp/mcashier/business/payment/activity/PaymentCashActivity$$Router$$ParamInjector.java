/*
 * Fills PaymentCashActivity's payBean from the starting intent for the router. inject reads the
 * Serializable extra stored under "bundle_pay_bean" and writes it straight into the activity's
 * public field. PaymentCashActivity.onCreate calls this through Router.injectParams before it
 * reads payBean.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;

public class PaymentCashActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PaymentCashActivity$$Router$$ParamInjector() {
        // When a hot patch held in changeQuickRedirect supports this constructor, PatchProxy runs
        // the patch instead and the constructor returns early.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb759c3ebf786085532dd8d8359a2473", 6917529027641081856L, new
                Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb759c3ebf786085532dd8d8359a2473", new
                    Class[0], void.class);
            return;
        }
    }

    @Override
    public void inject(Object object) {
        // A supporting patch replaces the whole injection; otherwise the activity's field is set
        // below.
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "c9cb55fb7a432dc3937d1ee766274357", 4611686018427387904L, new
                Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false,
                    "c9cb55fb7a432dc3937d1ee766274357", new Class[]{Object.class}, void.class);
            return;
        }
        // The router must pass the PaymentCashActivity itself, since the cast fails for any other
        // object.
        PaymentCashActivity activity = (PaymentCashActivity) object;
        // A missing key makes getSerializable return null, which leaves payBean null so that
        // onCreate finishes the activity.
        activity.payBean = (PaymentFlow.PayBean) activity.getIntent().getExtras().getSerializable("bundle_pay_bean");
    }
}
