/*
 * Contract for rendering a payment record's source into a detail row, with separate calls for the
 * first render and for later refreshes.
 */
package com.sankuai.erp.mcashier.business.order.detail.devicediff;

import com.sankuai.erp.mcashier.business.order.view.DetailItemView;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderPayInfoRetData;

public interface PaymentSourceRenderer {

    void applyPaymentSource(DetailItemView paymentSourceItemView, OrderPayInfoRetData payInfoEntity);

    void refreshPaymentSource(DetailItemView paymentSourceItemView, OrderPayInfoRetData payInfoEntity);
}
