package com.sankuai.erp.mcashier.business.selforder.presenter;

import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderWaitingPayTO;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

import java.util.List;

/**
 * Self-orders waiting for payment (pay-later QR ordering): the tab and its presenter.
 */
public interface SelfOrderWaitingPayContract {

    interface View2 extends BaseView {
        /**
         * The first page, replacing the rows shown.
         */
        void showRefreshedOrders(List<SelfOrderWaitingPayTO> orders);

        /**
         * Refreshing failed.
         */
        void hideRefreshing();

        /**
         * A further page, appended to the rows shown.
         */
        void showMoreOrders(List<SelfOrderWaitingPayTO> orders);

        /**
         * Loading a further page failed.
         */
        void showLoadMoreFailure();

        /**
         * Opens the order's pre-pay screen.
         */
        void openPrePayOrder(SelfOrderWaitingPayTO order);
    }

    interface Presenter extends MvpPresenter<View2> {
        void refreshOrders();

        /**
         * Loads the orders after the given order id.
         */
        void loadMoreOrders(long lastOrderId);

        /**
         * Collects the order's payment.
         */
        void payOrder(SelfOrderWaitingPayTO order);
    }
}
