/*
 * Declares the delivery-tab presenter contract: starting delivery, confirming it finished, and
 * confirming a refund for an order, on top of the shared presenter operations.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

public interface DeliveryContract {
    interface DeliveryPresenter extends WaimaiOrderContract.OrderPresenter {
        /**
         * 开始配送
         */
        void startDelivery(WmOrderV1TO order);

        /**
         * 配送完成
         */
        void finishDelivery(WmOrderV1TO order);

        /**
         * 退单，确认退单
         */
        void refundOrder(WmOrderV1TO order);
    }
}
