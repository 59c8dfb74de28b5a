/*
 * Turns an order-list tab position into the comma-separated status values for that tab, built the
 * same way as the refund factory.
 */
package com.sankuai.erp.mcashier.business.order.fragment.factory;

import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderStateEnum;

public class OrderTabStateFactory implements OrderStateTextFactory {

    @Override
    public String getStateText(int position) {

        StringBuilder stringBuilder = new StringBuilder();
        // Position 0 and any position above 3 return an empty string; position 2 joins PAYED,
        // PAYED_REBATE and REFUND with commas and leaves no trailing comma.
        switch (position) {
            // 查询全部
            case 0:
                break;
            case 1:
                stringBuilder.append(OrderStateEnum.UN_PAY.getValue());
                break;
            case 2:
                stringBuilder.append(OrderStateEnum.PAYED.getValue() + ",");
                stringBuilder.append(OrderStateEnum.PAYED_REBATE.getValue() + ",");
                stringBuilder.append(OrderStateEnum.REFUND.getValue());
                break;
            case 3:
                stringBuilder.append(OrderStateEnum.CANCEL.getValue());
                break;
        }
        return stringBuilder.toString();

    }
}
