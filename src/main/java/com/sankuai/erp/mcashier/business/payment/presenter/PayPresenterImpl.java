package com.sankuai.erp.mcashier.business.payment.presenter;

import com.sankuai.erp.mcashier.business.payment.mvp.PosPayPresenter;

/**
 * Open-platform POS pay: finishes the order once the cashier app has taken the money.
 */
public class PayPresenterImpl extends PosPayPresenter<PayContract.PayView> implements PayContract.PayPresenter {
}
