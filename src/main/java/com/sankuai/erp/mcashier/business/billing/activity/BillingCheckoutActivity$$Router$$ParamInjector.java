/*
 * Fills BillingCheckoutActivity's mBillingDto from the "billing" extra of its launching intent,
 * the key onClickCartViewOK writes. Each method first asks PatchProxy whether a replacement is
 * registered through changeQuickRedirect and, if so, dispatches to it instead of running its own
 * body.
 */
package com.sankuai.erp.mcashier.business.billing.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;

public class BillingCheckoutActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BillingCheckoutActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9418870a42af2d62d972699af811a143", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9418870a42af2d62d972699af811a143", new Class[0], void.class);
        }
    }

    @Override
    public void inject(final Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "8fe588d95fecc73e24446045749c0a5c", 4611686018427387904L, new Class[]{Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "8fe588d95fecc73e24446045749c0a5c", new Class[]{Object.class}, void.class);
            // Skips the normal injection once the replacement has run.
            return;
        }
        BillingCheckoutActivity target = (BillingCheckoutActivity) obj;
        // Requires the intent to carry extras; a missing "billing" key leaves mBillingDto null.
        target.mBillingDto = (BillingDto) target.getIntent().getExtras().getSerializable("billing");
    }
}
