package com.sankuai.erp.mcashier.business.payment.presenter;

import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

/**
 * Scanner screen: shows the shop's code and reads the customer's code, then pays the order with it.
 */
public interface PaymentContract {
    interface PaymentView extends MvpView {
        long getOrderID();

        void showLoading();

        void dismissLoading();

        void payFailed(String errMsg);

        void paySuccess(PaymentResult result);

        /**
         * init calls this when the camera permission is not granted, and scanning cannot go ahead.
         */
        void noCameraPermission();
    }

    interface Presenter extends MvpPresenter<PaymentView> {
        /** Checks the camera can be used before scanning. */
        void init();

        /**
         * The order id and the scanned code go to the server. The outcome comes back through
         * paySuccess or payFailed.
         */
        void pay(long orderId, String code);
    }
}
