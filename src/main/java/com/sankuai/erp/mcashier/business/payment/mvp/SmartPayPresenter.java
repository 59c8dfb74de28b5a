package com.sankuai.erp.mcashier.business.payment.mvp;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.api.PaymentApiProvider;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the server for the smart-pay trade number of an order (POST api/v2/smart/tradeno), then
 * lets the page start the pay with it.
 */
public class SmartPayPresenter extends PosPayPresenter<SmartPayContract.View> implements SmartPayContract.Presenter {

    @Override
    public void requestTradeNo(long orderId) {
        Map<String, Object> params = new HashMap<>();
        // The body carries only orderId.
        params.put("orderId", orderId);
        addSubscription(PaymentApiProvider.getApi().getTradeNo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void handleResult(String tradeNo) {
                        // The trade number goes to the page as received, with no check here.
                        getView().startPay(tradeNo);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        // Network and API errors show the same dialog; the server's message is not
                        // shown.
                        getView().showErrorDialog(R.string.business_payment_payment_failed);
                    }

                    @Override
                    public void handleApiError(Throwable e, int code, String message) {
                        getView().showErrorDialog(R.string.business_payment_payment_failed);
                    }
                }));
    }
}
