/*
 * Fills the payBean field of a PaymentPosResult from the Intent that launched it, so
 * Router.injectParams can supply the order to pay. Both methods first ask PatchProxy whether a
 * replacement is registered in changeQuickRedirect and, if so, dispatch to it and skip their own
 * body.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;

public class PaymentPosResult$$Router$$ParamInjector implements ParamInjector {
	public static ChangeQuickRedirect changeQuickRedirect;

	public PaymentPosResult$$Router$$ParamInjector() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fa8c4b55e1b335983bf2489c146eb3e", 6917529027641081856L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fa8c4b55e1b335983bf2489c146eb3e", new Class[0], Void.TYPE);
		}
	}

	@Override // com.sankuai.erp.component.router.api.ParamInjector
	public void inject(Object injectee) {
		if (PatchProxy.isSupport(new Object[]{injectee}, this, changeQuickRedirect, false, "0b0c48f98132f556f1165084ec4ac877", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{injectee}, this, changeQuickRedirect, false, "0b0c48f98132f556f1165084ec4ac877", new Class[]{Object.class}, Void.TYPE);
			return;
		}
		// The injectee must be a PaymentPosResult or the cast throws ClassCastException; a missing
		// "bundle_pay_bean" extra leaves payBean null, which onCreate then rejects.
		PaymentPosResult result = (PaymentPosResult) injectee;
		result.payBean = (PaymentFlow.PayBean) result.getIntent().getExtras().getSerializable("bundle_pay_bean");
	}
}
