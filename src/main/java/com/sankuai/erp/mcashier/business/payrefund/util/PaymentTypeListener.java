/*
 * Callback through which a click on a pay-type group reaches its handler.
 */
package com.sankuai.erp.mcashier.business.payrefund.util;

import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

public interface PaymentTypeListener {
    void onPaymentTypeClick(McashierPayTypeGroup target);
}
