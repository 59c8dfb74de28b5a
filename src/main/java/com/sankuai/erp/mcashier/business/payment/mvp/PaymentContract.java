package com.sankuai.erp.mcashier.business.payment.mvp;

import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

/**
 * QR-code screen: waits for the customer's payment of the shown code, or finishes the order by hand.
 */
public interface PaymentContract {
    interface View2 extends MvpView {
        long getOrderID();

        /**
         * The message may be null, which both a failed poll and a failed finish give.
         */
        void payFailed(String message);

        void paySuccess(PaymentResult paymentResult);

        void showToast(int messageRes);
    }

    interface Presenter extends MvpPresenter<View2> {
        /** Starts watching the order's payment. */
        void start();

        /** Marks the order paid: POST finished with this type, amount and order version. */
        void finishPay(int type, long payed, int orderVersion);
    }
}
