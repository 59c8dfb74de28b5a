package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

/**
 * 订单详情Contract
 */
public interface WmOrderContract {

    /**
     * The order detail view, bound to the presenter below.
     */
    interface WmOrderView extends BaseView {
        void handleOrder(WmOrderV1TO mPrintOrder);

        void closeDetail();
    }

    /**
     * The order detail presenter: it loads the order and runs the actions of its buttons.
     */
    interface WmOrderPresenter extends MvpPresenter<WmOrderView> {

        void loadOrderById(long orderId);

        void acceptOrder(WmOrderV1TO order);
        void reprintOrder(WmOrderV1TO mOrder,int orderState);

        void startSelfDelivery(WmOrderV1TO mOrder,String name,String phone);

        void finishDelivery(WmOrderV1TO mPrintOrder);
        void agreeRefund(WmOrderV1TO mOrder);
        void rejectRefund(WmOrderV1TO mOrder);
    }

}
