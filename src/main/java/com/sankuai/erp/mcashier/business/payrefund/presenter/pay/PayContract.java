/*
 * Declares the view and presenter pair for a payment screen. The presenter is bound to a PayBean,
 * checks payment state and reacts when a countdown ends. The view shows jump text, the payment
 * result, and cancel or manual-confirmation dialogs.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.pay;

import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

/**
 * 支付Contract
 */

public interface PayContract
{
    interface PayPresenter extends MvpPresenter<PayView>
    {
        /**
         * 支付结果查询
         */
        void loadPayState();

        void onCountdownFinished();

        void bindPayBean(PayBean payBean);
    }

    interface PayView extends BaseView
    {
        void showJumpText(String text);

        PayBean getPayBean();

        void showPaymentResult(PaymentResult paymentResult);

        void showCancelPayDialog();

        void showManualConfirmationDialog();
    }
}
