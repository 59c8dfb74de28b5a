/*
 * Fills RealPaymentCompleteActivity's billing record and detail type from the Intent extras, using
 * the same keys as its @InjectParam annotations. The activity then reads both values to decide
 * what to print and which page to open next.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;

public class RealPaymentCompleteActivity$$Router$$ParamInjector implements ParamInjector {
    /**
     * Robust patch hook; while null, every method here runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RealPaymentCompleteActivity$$Router$$ParamInjector() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5dfcdb984b5ee8c9bda0bc3d7231f07", 6917529027641081856L, new Class[0], Void.TYPE)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5dfcdb984b5ee8c9bda0bc3d7231f07", new Class[0], Void.TYPE);
    }

    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "5b996393261a4d949dee6a57c6f3b6b0", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "5b996393261a4d949dee6a57c6f3b6b0", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        RealPaymentCompleteActivity realPaymentCompleteActivity = (RealPaymentCompleteActivity) obj;
        Bundle extras = realPaymentCompleteActivity.getIntent().getExtras();
        // A missing bundle_key_billing extra leaves the field null, because no default is
        // supplied.
        realPaymentCompleteActivity.mBillingDto = (BillingDto) extras.getSerializable("bundle_key_billing");
        // The field's current value is passed as the default, so a missing intent_detail_type
        // extra keeps mDetailType as it was instead of replacing it with null.
        realPaymentCompleteActivity.mDetailType = extras.getString("intent_detail_type", realPaymentCompleteActivity.mDetailType);
    }
}
