package com.sankuai.erp.mcashier.business.payment.mvp;

import com.sankuai.erp.mcashier.business.payment.api.PaymentApiProvider;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payment.presenter.PaymentCalls;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayStatue;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Polls the order's payment every 5 seconds until the customer has paid (or the pay failed), and
 * finishes the order when the cashier marks it paid.
 */
public class PaymentPresenter extends BasePresenter<PaymentContract.View2> implements PaymentContract.Presenter {
    /**
     * The first query runs 5 seconds after start, not at once.
     */
    private static final long POLL_SECONDS = 5L;
    private Subscription polling;

    @Override
    public void start() {
        // Starting again cancels the earlier loop, so only one poll runs.
        stopPolling();
        // The order id is read once; the loop keeps asking for it even if the view's id changes.
        final long orderId = getView().getOrderID();
        polling = Observable.interval(POLL_SECONDS, POLL_SECONDS, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<PaymentResult>>() {
                    @Override
                    public Observable<PaymentResult> call(Long tick) {
                        // A failed query becomes empty, so one network error does not end the
                        // interval and the next tick tries again. flatMap lets a slow query
                        // overlap the next one.
                        return PaymentApiProvider.getApi().queryResult(orderId).onErrorResumeNext(Observable.<PaymentResult>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PaymentResult>() {
                    @Override
                    public void handleResult(PaymentResult result) {
                        // The view may already be detached. Any status but PAYED or FAIL keeps the
                        // loop going.
                        if (result == null || getView() == null) {
                            return;
                        }
                        if (result.getPayStatus() == PayStatue.PAYED.getValue()) {
                            // Polling stops before the view is told, so a later tick cannot report
                            // the same payment twice.
                            stopPolling();
                            getView().paySuccess(result);
                        } else if (result.getPayStatus() == PayStatue.FAIL.getValue()) {
                            stopPolling();
                            getView().payFailed(null);
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                    }

                    @Override
                    public void handleApiError(Throwable e, int code, String message) {
                    }
                });
        // Registered with the presenter, so unsubscribe also ends it.
        addSubscription(polling);
    }

    @Override
    public void finishPay(int type, long payed, int orderVersion) {
        // Polling stops first so a poll answer cannot report success alongside the finish call.
        stopPolling();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("payed", payed);
        params.put("orderVersion", orderVersion);
        addSubscription(PaymentCalls.finished(getView().getOrderID(), params, new PaymentCalls.Outcome() {
            @Override
            public void paid(PaymentResult result) {
                getView().paySuccess(result);
            }

            @Override
            public void failed(String message) {
                getView().payFailed(message);
            }
        }));
    }

    private void stopPolling() {
        if (polling != null && !polling.isUnsubscribed()) {
            polling.unsubscribe();
        }
    }

    @Override
    public void unsubscribe() {
        stopPolling();
        super.unsubscribe();
    }
}
