package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

/**
 * 订单详情Contract
 */
public interface WmOrderContract {

    /**
     * Despite its name, this type extends BaseView, so it plays the view role and is the type
     * bound to the presenter below.
     */
    interface WmOrderPresenter extends BaseView {
        void handleOrder(WmOrderV1TO mPrintOrder);

        void refresh();
    }

    /**
     * Despite its name, this type extends MvpPresenter bound to WmOrderPresenter, so it plays the
     * presenter role.
     */
    interface WmOrderView extends MvpPresenter<WmOrderPresenter> {

        void loadOrderById(long orderId);

        void showOrder(WmOrderV1TO order);
        void showOrderStatus(WmOrderV1TO mOrder,int orderState);

        void showRefundInfo(WmOrderV1TO mOrder,String status,String statusDesc);

        void showPrintDialog(WmOrderV1TO mPrintOrder);
        void showCancelDialog(WmOrderV1TO mOrder);
        void showConfirmDialog(WmOrderV1TO mOrder);
    }

}
