package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;

public interface DetailContract {

    /**
     * Adds navigation from a list item to its detail page.
     */
    interface DetailPresenter extends WaimaiOrderContract.OrderPresenter {
        /**
         * 跳转到订单详情
         */
        void showOrderDetail(WmOrderV1TO orderV1TO);
    }
}
