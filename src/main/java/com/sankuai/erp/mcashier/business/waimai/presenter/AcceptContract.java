/*
 * Declares the accept-tab presenter contract, which adds accepting one order to the shared order
 * presenter operations.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

public interface AcceptContract {
    interface AcceptPresenter extends WaimaiOrderContract.OrderPresenter {
        /**
         * 订单接单
         */
        void acceptOrder(WmOrderV1TO order);
    }
}
