/*
 * Starts the payment step of the pay/refund flow by routing the hosting activity to one of two
 * pages: the scanner page on a normal submit, or the POS result page when bank card is chosen. The
 * order data comes from the inherited payBean. Both routes use the inherited activity and one
 * shared request code, so either page's result returns to that activity under the same code. Each
 * guarded method asks PatchProxy first and skips its own body when a patch handles the call.
 */
package com.sankuai.erp.mcashier.business.payrefund.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;

public final class PayRefundHelper extends PaymentRefundHandler {
    /**
     * Read by PatchProxy on each guarded call to look for a patch for this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(activity) runs before the patch check, as Java requires, so the inherited activity is
     * set even when a patch handles the rest.
     */
    public PayRefundHelper(BaseActivity activity) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "4a337586efdb44a218b793a38409f8fc", 6917529027641081856L, new Class[]{BaseActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "4a337586efdb44a218b793a38409f8fc", new Class[]{BaseActivity.class}, Void.TYPE);
            return;
        }
    }

    /**
     * Factory used in place of the constructor; when a patch handles the call, the patch supplies
     * the returned object.
     */
    public static PayRefundHelper newInstance(BaseActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "0b10460d68073376bc8314d9f5d2d3c1", 4611686018427387904L, new Class[]{BaseActivity.class}, PayRefundHelper.class)) {
            return (PayRefundHelper) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "0b10460d68073376bc8314d9f5d2d3c1", new Class[]{BaseActivity.class}, PayRefundHelper.class);
        }
        return new PayRefundHelper(activity);
    }

    @Override
    public void submitPayment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5afedcf0e24481cd85579f2cb62918f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5afedcf0e24481cd85579f2cb62918f", new Class[0], Void.TYPE);
            return;
        }
        // Passes the whole payBean under "EXTRA_PAY_BEAN"; request code 49374 is the same one
        // onBankCardSelected uses.
        Router.build("/payment/PaymentScannerActivity")
                .with("EXTRA_PAY_BEAN", payBean)
                .requestCode(49374)
                .go(activity);
    }

    /**
     * Bank card goes to the POS cashier result page (the route in the table), which reads the
     * order as a PaymentFlow.PayBean under "bundle_pay_bean".
     */
    @Override
    public void onBankCardSelected() {
        // Only orderId, needPayAmount and orderVersion are copied; every other field of posBean
        // keeps its default value.
        PaymentFlow.PayBean posBean = new PaymentFlow.PayBean();
        posBean.orderId = payBean.orderId;
        posBean.needPayAmount = payBean.needPayAmount;
        posBean.orderVersion = payBean.orderVersion;
        Router.build("/payment/PaymentPosResultActivity")
                .with("bundle_pay_bean", posBean)
                .requestCode(49374)
                .go(activity);
    }

}
