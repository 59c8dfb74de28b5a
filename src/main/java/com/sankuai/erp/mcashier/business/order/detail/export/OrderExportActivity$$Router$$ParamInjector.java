/*
 * Copies the launch intent's beginDate, endDate and from_order extras into the matching public
 * fields of an OrderExportActivity.
 */
package com.sankuai.erp.mcashier.business.order.detail.export;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;

public class OrderExportActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OrderExportActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9134f791f42531180265e1c93672ba04", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9134f791f42531180265e1c93672ba04", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object t) {
        // When a patch is registered in changeQuickRedirect and PatchProxy reports support for
        // this method, the call goes to accessDispatch and the copying below is skipped.
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "f3c6b58dee8870b575beb0567d197248", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "f3c6b58dee8870b575beb0567d197248", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The argument must be an OrderExportActivity, or the cast throws ClassCastException.
        OrderExportActivity target = (OrderExportActivity) t;
        Bundle extras = target.getIntent().getExtras();
        // Each lookup passes the field's current value as the default, so a missing key leaves the
        // field as it was: dates stay null and fromOrder stays false.
        target.beginDate = extras.getString("beginDate", target.beginDate);
        target.endDate = extras.getString("endDate", target.endDate);
        target.fromOrder = extras.getBoolean("from_order", target.fromOrder);
    }
}
