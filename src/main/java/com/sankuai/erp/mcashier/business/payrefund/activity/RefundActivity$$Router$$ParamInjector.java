/*
 * Restores RefundActivity's RefundParams from the Intent extras under refund_params.
 * RefundActivity validates that field right after calling Router.injectParams in onCreate.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;

public class RefundActivity$$Router$$ParamInjector implements ParamInjector {
    /**
     * Robust patch hook; while null, both methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RefundActivity$$Router$$ParamInjector() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e7c53a50f3739dfd27fc3227f58e48f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e7c53a50f3739dfd27fc3227f58e48f", new Class[0], Void.TYPE);
    }

    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "9449583643eb6db1ed00fd7419b7691c", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "9449583643eb6db1ed00fd7419b7691c", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        RefundActivity refundActivity = (RefundActivity) obj;
        // An absent refund_params extra yields null, which RefundActivity.onCreate treats as
        // invalid: it shows an error toast and finishes.
        refundActivity.mParams = (RefundParams) refundActivity.getIntent().getExtras().getSerializable("refund_params");
    }
}
