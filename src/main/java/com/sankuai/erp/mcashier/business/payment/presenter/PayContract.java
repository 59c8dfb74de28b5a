package com.sankuai.erp.mcashier.business.payment.presenter;

import com.sankuai.erp.mcashier.business.payment.mvp.PayFragmentContract;

/**
 * Open-platform POS pay page: the POS cashier app takes the money itself.
 */
public interface PayContract {
    /**
     * Empty on purpose: the open-platform page and presenter get their own types while sharing
     * PayFragmentContract.
     */
    interface PayView extends PayFragmentContract.View {
    }

    interface PayPresenter extends PayFragmentContract.Presenter<PayView> {
    }
}
