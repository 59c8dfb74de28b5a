/*
 * Copies the extras of the intent that opened PaymentCompleteActivity into the activity's
 * annotated fields, so the activity reads billingDto and mDetailType directly instead of parsing
 * the Bundle. The keys match the @InjectParam keys declared on those fields.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;

public class PaymentCompleteActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressWarnings("all")
    public PaymentCompleteActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57fa7cbeaaad9ed9d21f8ecdc199bc23", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57fa7cbeaaad9ed9d21f8ecdc199bc23", new Class[0], Void.TYPE);
        }
    }

    @Override
    @SuppressWarnings("all")
    public void inject(Object param) {
        // When a hot patch is registered for this method, PatchProxy runs it and the original body
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "6734879f4142c7bd38b3d3fffab9f4cc", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "6734879f4142c7bd38b3d3fffab9f4cc", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // billingDto becomes null when its extra is absent, while mDetailType falls back to the
        // field's current value, so a missing "intent_detail_type" leaves any earlier value
        // untouched.
        Bundle bundle = ((PaymentCompleteActivity) param).getIntent().getExtras();
        ((PaymentCompleteActivity) param).billingDto = (BillingDto) bundle.getSerializable("bundle_key_billing");
        ((PaymentCompleteActivity) param).mDetailType = bundle.getString("intent_detail_type", ((PaymentCompleteActivity) param).mDetailType);
    }
}
