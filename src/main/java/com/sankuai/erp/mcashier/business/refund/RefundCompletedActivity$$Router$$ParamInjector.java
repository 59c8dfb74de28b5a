/*
 * Fills RefundCompletedActivity.mOrderDetailData from the serializable "refund_order_detail" extra
 * of the activity's launching intent. This is the same key that @InjectParam declares on that
 * field. When PatchProxy reports a replacement, the dispatched code runs instead of the
 * assignment.
 */
package com.sankuai.erp.mcashier.business.refund;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderDetailRetData;

public class RefundCompletedActivity$$Router$$ParamInjector implements ParamInjector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RefundCompletedActivity$$Router$$ParamInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8728067a25911e3fd97ab919ba7ef7cd", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8728067a25911e3fd97ab919ba7ef7cd", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[] { obj }, this, changeQuickRedirect, false, "d2be03e5b33093f949cfde54c24e07b7", 4611686018427387904L, new Class[] { Object.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { obj }, this, changeQuickRedirect, false, "d2be03e5b33093f949cfde54c24e07b7", new Class[] { Object.class }, Void.TYPE);
        } else {
            // The object passed in must be a RefundCompletedActivity, or the cast throws
            // ClassCastException.
            RefundCompletedActivity activity = (RefundCompletedActivity) obj;
            // The intent must carry an extras Bundle. If the key is missing, the field ends up
            // null, which the activity's null checks treat as empty data.
            activity.mOrderDetailData = (OrderDetailRetData) activity.getIntent().getExtras().getSerializable("refund_order_detail");
        }
    }
}
