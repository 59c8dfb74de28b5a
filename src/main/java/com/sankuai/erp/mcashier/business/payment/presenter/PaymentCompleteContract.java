package com.sankuai.erp.mcashier.business.payment.presenter;

import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.ResultContract;

/**
 * Payment-complete page: the order's result is either asked from the server (when the bill has no
 * order number yet) or shown as it is, then the continue button counts down.
 */
public interface PaymentCompleteContract {
    /**
     * Adds two entry points to the shared result presenter. The page picks one by whether the bill
     * already has an order number.
     */
    interface Presenter extends ResultContract.ResultPresenter {
        /** Asks the server for the order's payment result, then starts the countdown. */
        void queryPaymentResult();

        /** The bill already has its order data: only the countdown starts. */
        void showPaymentResult();
    }
}
