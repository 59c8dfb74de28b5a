package com.sankuai.erp.mcashier.business.payment.presenter;

import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

/**
 * Scan screen: reads the customer's code and pays the order with it.
 */
public interface PaymentScanContract {
    interface View2 extends MvpView {
        long getOrderID();

        void showLoading();

        void dismissLoading();

        void payFailed(String msg);

        void paySuccess(PaymentResult result);

        /**
         * The presenter calls this from start when the camera permission is not granted.
         */
        void noCameraPermission();
    }

    interface Presenter extends MvpPresenter<View2> {
        /** Checks the camera can be used before scanning. */
        void start();

        /**
         * The outcome comes back through paySuccess or payFailed on View2.
         */
        void pay(long orderId, String code);
    }
}
