/*
 * Defines the presenter and view pair shared by the order screens. Each presenter reloads or
 * refreshes its list and loads order details by a numeric id. The view renders the order list,
 * switches between the loading and list states, and ends pull-to-refresh or load-more.
 */
package com.sankuai.erp.mcashier.business.waimai.presenter;

import com.sankuai.erp.mcashier.business.waimai.pojo.WmOrderV1TO;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

import java.util.List;

public interface WaimaiOrderContract {
    /**
     * AcceptContract, DeliveryContract and DetailContract all extend this presenter, so every tab
     * exposes these three calls.
     */
    interface OrderPresenter extends MvpPresenter<OrderView> {
        /**
         * 刷新列表
         */
        void reloadOrders();

        /**
         * 刷新当前页面
         */
        void refresh();

        /**
         * 加载订单详情
         */
        void loadOrderDetail(long orderId);
    }

    interface OrderView extends BaseView {
        /**
         * 刷新订单
         */
        void showOrders(List<WmOrderV1TO> orderTOs);

        /**
         * 展示loading或者list
         */
        void setLoading(boolean isShow);

        /**
         * 结束刷新和加载更多
         */
        void finishLoading();
    }
}
