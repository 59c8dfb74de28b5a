/*
 * Turns a refund-tab position into the comma-separated order status values used as a statuses
 * filter.
 */
package com.sankuai.erp.mcashier.business.order.fragment.factory;

import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;

public class OrderRefundStateFactory implements OrderStateTextFactory {

    @Override
    public String getStateText(int position) {
        StringBuilder stringBuilder = new StringBuilder();
        // Position 0, and any position without a case, returns an empty string, which setStatuses
        // treats as no filter; position 2 gives REFUND's value, a comma, then PAYED_REBATE's
        // value.
        switch (position) {
            // 查询全部
            case 0:
                break;
            case 1:
                stringBuilder.append(OrderStateEnum.PAYED.getValue());
                break;
            case 2:
                stringBuilder.append(OrderStateEnum.REFUND.getValue() + ",");
                stringBuilder.append(OrderStateEnum.PAYED_REBATE.getValue());
                break;
        }

        return stringBuilder.toString();

    }
}
