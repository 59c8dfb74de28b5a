package com.sankuai.erp.mcashier.business.payment.presenter;

import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.PaymentResultPresenter;

/**
 * The payment-complete page's presenter: the shared result query and countdown.
 */
public class PaymentCompletePresenter extends PaymentResultPresenter implements PaymentCompleteContract.Presenter {

    @Override
    public void queryPaymentResult() {
        queryOrderInfo();
    }

    @Override
    public void showPaymentResult() {
        // No server call here. The bill already carries the order data, so only the countdown
        // runs.
        startCountdown();
    }
}
