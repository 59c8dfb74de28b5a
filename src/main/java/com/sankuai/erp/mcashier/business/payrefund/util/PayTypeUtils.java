package com.sankuai.erp.mcashier.business.payrefund.util;

import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;

/**
 * Tile colour and icon of a pay-type group.
 */
public final class PayTypeUtils {
    private PayTypeUtils() {
    }

    public static int getColorRes(McashierPayTypeGroup group) {
        // Both lookups go to BasePaymentTypeManager. This class adds only the names.
        return BasePaymentTypeManager.getGroupColor(group);
    }

    public static int getIconRes(McashierPayTypeGroup group) {
        return BasePaymentTypeManager.getGroupIcon(group);
    }
}
