/*
 * Declares the contract between a billing screen and its presenter, which takes an entered amount
 * and discounts, exposes the resulting billing and starts payment, while the view shows pay info
 * and progress dialogs and can exit.
 */
package com.sankuai.erp.mcashier.business.billing.presenter;

import android.os.Bundle;

import com.sankuai.erp.mcashier.commonmodule.business.common.view.CalculatorKeyBoard;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

import java.math.BigDecimal;

public interface BillingContract {
    interface View extends MvpView {
        CalculatorKeyBoard getCalculatorKeyBoard();

        /**
         * All four values arrive as strings, so the presenter formats the amounts before calling.
         */
        void refreshPayInfo(String NewDiscountAmount, String NewDiscountRate, String billingStatus, String payAmount);

        void exit();

        void showProgressDialog(String msg, boolean cancelable);

        void dismissProgressDialog();
    }

    interface Presenter extends MvpPresenter<BillingContract.View> {
        void onCreate(Bundle savedInstanceState);

        void setAmount(BigDecimal currency);

        void applyDiscount(DiscountDto discountDto);

        BillingDto getBilling();

        /**
         * Pairs with onCreate, which receives a Bundle when the screen is recreated.
         */
        void onSaveInstanceState(Bundle outState);

        /**
         * The activity is passed in per call.
         */
        void onPayBtnClick(BaseActivity activity, McashierPayTypeGroup payType, boolean isExpenseReimbursement, boolean hasSocialWx);
    }
}
