package com.sankuai.erp.mcashier.business.payment.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * Pays the order with the code the scanner read (server path) and tells the screen the outcome.
 */
public class PaymentPresenter extends BasePresenter<PaymentContract.PaymentView> implements PaymentContract.Presenter {

    @Override
    public void init() {
        // This only reports a missing permission. Asking for it is left to the view.
        if (ContextCompat.checkSelfPermission(ResourceUtils.getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            getView().noCameraPermission();
        }
    }

    @Override
    public void pay(long orderId, String code) {
        // Loading shows before the call starts.
        getView().showLoading();
        addSubscription(PaymentCalls.pay(orderId, code, new PaymentCalls.Outcome() {
            @Override
            public void paid(PaymentResult result) {
                // Each outcome dismisses the loading state before it reports, so the view is not
                // left blocked once an answer arrives.
                getView().dismissLoading();
                getView().paySuccess(result);
            }

            @Override
            public void failed(String message) {
                // A failure reports only the message text to the view.
                getView().dismissLoading();
                getView().payFailed(message);
            }
        }));
    }
}
