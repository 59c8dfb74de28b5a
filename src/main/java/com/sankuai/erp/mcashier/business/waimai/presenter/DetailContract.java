/*
 * Declares the detail presenter contract, adding refund approval for an order to the shared order
 * presenter operations.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

public interface DetailContract {

    interface DetailPresenter extends WaimaiOrderContract.OrderPresenter {
        /**
         * 同意退款
         */
        void agreeRefund(WmOrderV1TO orderV1TO);
    }
}
