/*
 * Declares the view and presenter pair for finishing an order. The presenter reads the order ID
 * from the view and reports back through paySuccess, payFailed, toasts and a progress dialog.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.pay;

import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

public interface MarkBillContract
{
    interface MarkBillView extends MvpView
    {
        long getOrderID();

        void paySuccess(PaymentResult payment);

        void payFailed(String msg);

        void showToast(int message);

        void showProgressDialog(String message, boolean cancelable);

        void dismissProgressDialog();
    }

    interface MarkBillPresenter extends MvpPresenter<MarkBillView>
    {
        /**
         * 手动确认执行，不定循环，间隔5s执行一次
         */
        void queryPayResult();

        /**
         * Finishes the order with the given payment type, amount due and order version.
         */
        void markBill(int type, long needPayAmount, int orderVersion);
    }
}
