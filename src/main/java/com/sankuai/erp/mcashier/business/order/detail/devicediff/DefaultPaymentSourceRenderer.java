/*
 * Shows where a payment came from in an order detail row: the row displays the payment source
 * name, or is hidden when the name is missing. applyPaymentSource and refreshPaymentSource run the
 * same logic, so a first render and a later refresh of the same row behave identically.
 */
package com.sankuai.erp.mcashier.business.order.detail.devicediff;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.order.view.DetailItemView;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderPayInfoRetData;

public class DefaultPaymentSourceRenderer implements PaymentSourceRenderer {

    /**
     * Patch hook; a true PatchProxy.isSupport result routes the call through accessDispatch and
     * skips the body.
     */
    public static ChangeQuickRedirect redirectTarget;

    public DefaultPaymentSourceRenderer() {
        if (PatchProxy.isSupport(new Object[0], this, redirectTarget, false, "53186e70edbcbe65d975b306bd3805ad", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectTarget, false, "53186e70edbcbe65d975b306bd3805ad", new Class[0], void.class);
        }
    }

    @Override
    public void applyPaymentSource(DetailItemView paymentSourceItemView,
                                   OrderPayInfoRetData orderPayInfoRetData) {
        if (PatchProxy.isSupport(new Object[]{paymentSourceItemView, orderPayInfoRetData}, this, redirectTarget, false, "4d792b2eabd5bcbcd471cb2944908854", 4611686018427387904L, new Class[]{DetailItemView.class, OrderPayInfoRetData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paymentSourceItemView, orderPayInfoRetData}, this, redirectTarget, false, "4d792b2eabd5bcbcd471cb2944908854", new Class[]{DetailItemView.class, OrderPayInfoRetData.class}, void.class);
            return;
        }
        // orderPayInfoRetData is dereferenced here, so it must be non-null, and the item view must
        // be non-null too.
        String paymentSourceName = orderPayInfoRetData.getPaymentSourceName();
        // TextUtils.isEmpty treats null and "" alike: a null or empty name hides the row, while a
        // name such as "Cash" is set as content and shown.
        if (TextUtils.isEmpty(paymentSourceName)) {
            paymentSourceItemView.setVisibility(View.GONE);
        } else {
            paymentSourceItemView.setContent(paymentSourceName);
            // Visibility is set on both branches, so a row hidden by an earlier call becomes
            // visible again once a name appears.
            paymentSourceItemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshPaymentSource(DetailItemView paymentSourceItemView, OrderPayInfoRetData payInfoEntity) {
        if (PatchProxy.isSupport(new Object[]{paymentSourceItemView, payInfoEntity}, this, redirectTarget, false, "bacc9a79ebc0c574602a35482a1854c2", 4611686018427387904L, new Class[]{DetailItemView.class, OrderPayInfoRetData.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{paymentSourceItemView, payInfoEntity}, this, redirectTarget, false, "bacc9a79ebc0c574602a35482a1854c2", new Class[]{DetailItemView.class, OrderPayInfoRetData.class}, void.class);
            return;
        }
        String paymentSourceName = payInfoEntity.getPaymentSourceName();
        if (TextUtils.isEmpty(paymentSourceName)) {
            paymentSourceItemView.setVisibility(View.GONE);
        } else {
            paymentSourceItemView.setContent(paymentSourceName);
            paymentSourceItemView.setVisibility(View.VISIBLE);
        }
    }
}
