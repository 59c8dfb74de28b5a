package com.sankuai.erp.mcashier.business.order.fragment;

import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetListItem;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Order bill list: the list fragment and its presenter.
 */
public interface OrderListContract {

    interface OrderListView extends BaseView {
        /**
         * Shows a page of bills; isLoadMore appends it to the rows already shown.
         */
        void showOrderList(List<OrderRetListItem> data, boolean isLoadMore);

        void clearOrderList();

        void finishRefresh();
    }

    interface OrderListPresenter extends MvpPresenter<OrderListView> {
        /**
         * Loads the list again from the given cursor (0 = first page).
         */
        void reloadOrders(long orderId);

        /**
         * Loads the next page after the given cursor.
         */
        void loadMoreOrders(long orderId);

        /**
         * Sets the tab's statuses condition.
         */
        void setStatuses(String statuses);

        /**
         * Sets the date range condition.
         */
        void setDateRange(String beginDate, String endDate);

        /**
         * Applies the filter panel's conditions and loads the first page.
         */
        void filterOrders(String beginDate, String endDate, Map<String, Set<Object>> filters);
    }
}
