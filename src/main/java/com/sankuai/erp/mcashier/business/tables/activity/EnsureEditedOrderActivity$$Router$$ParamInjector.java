/*
 * Copies the launching intent's extras into the three @InjectParam fields of
 * EnsureEditedOrderActivity, using the same keys the annotations declare. The activity calls
 * Router.injectParams before it reads these fields.
 */
package com.sankuai.erp.mcashier.business.tables.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;

public class EnsureEditedOrderActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public EnsureEditedOrderActivity$$Router$$ParamInjector() {
        // Patch hook for the constructor; there is no return here because the constructor has no
        // body of its own to skip.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66bee2cb5a42c6f63f71d58c0ff74617", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66bee2cb5a42c6f63f71d58c0ff74617", new Class[0], Void.TYPE);
        }
    }
    public void inject(Object target) {

        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "b2988919b1f6ae146be1aaac40310cd0", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "b2988919b1f6ae146be1aaac40310cd0", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The target is cast without a check, so this injector only works for
        // EnsureEditedOrderActivity instances.
        EnsureEditedOrderActivity t = (EnsureEditedOrderActivity) target;
        Bundle bundle = t.getIntent().getExtras();
        // The string lookups fall back to the field's current value when the key is absent, while
        // the "data" lookup has no fallback and yields null; onCreate finishes the activity when
        // either the cart string or the order data is null.
        t.mCartItemsString = bundle.getString("select_goods", t.mCartItemsString);
        t.mOrderDetailRetData = (OrderDetailRetData) bundle.getSerializable("data");
        t.mDetailType = bundle.getString("from", t.mDetailType);
    }
}
