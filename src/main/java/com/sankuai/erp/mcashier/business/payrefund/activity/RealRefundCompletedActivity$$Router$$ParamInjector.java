/*
 * Reads the serialized refund order detail from the Intent extras into
 * RealRefundCompletedActivity's mOrderDetailData. That field is what the activity prints from and
 * returns through getOrderDetailData.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.ParamInjector;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;

public class RealRefundCompletedActivity$$Router$$ParamInjector implements ParamInjector {
    /**
     * Robust patch hook; while null, isSupport is false and both methods run their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RealRefundCompletedActivity$$Router$$ParamInjector() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8312a0cc266857165fbee29d6bf220e0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8312a0cc266857165fbee29d6bf220e0", new Class[0], Void.TYPE);
    }

    public void inject(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "e6c1d0ef8611e12aeca0646436e04d49", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "e6c1d0ef8611e12aeca0646436e04d49", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The target must be a RealRefundCompletedActivity, or this cast throws
        // ClassCastException.
        RealRefundCompletedActivity realRefundCompletedActivity = (RealRefundCompletedActivity) obj;
        // A missing refund_order_detail extra leaves the field null, and printSchedule checks for
        // null before printing.
        realRefundCompletedActivity.mOrderDetailData = (OrderDetailRetData) realRefundCompletedActivity.getIntent().getExtras().getSerializable("refund_order_detail");
    }
}
