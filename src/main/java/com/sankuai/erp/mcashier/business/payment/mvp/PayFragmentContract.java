package com.sankuai.erp.mcashier.business.payment.mvp;

import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

/**
 * POS cashier pay page: once the cashier app has taken the money, the order is finished on the
 * server and the page closes with the result.
 */
public interface PayFragmentContract {
    interface View extends MvpView {
        void showPayResult(PaymentResult paymentResult);

        /**
         * Takes a string resource id, not the message text.
         */
        void showErrorDialog(int messageResId);

        void trackClickEvent();
    }

    interface Presenter<V extends View> extends MvpPresenter<V> {
        /** Finishes the order as paid by the POS cashier with this trade, batch and pay method. */
        void completePay(PaymentFlow.PayBean payBean, String tradeNo, String batchNo, int payMethod);
    }
}
