package com.sankuai.erp.mcashier.business.payment.mvp;

/**
 * Smart-pay POS page: a trade number is asked from the server first, then the cashier app pays it.
 */
public interface SmartPayContract {
    interface View extends PayFragmentContract.View {
        void startPay(String tradeNo);
    }

    interface Presenter extends PayFragmentContract.Presenter<View> {
        /**
         * The answer arrives through View.startPay; a failure shows the error dialog instead.
         */
        void requestTradeNo(long orderId);
    }
}
