package com.sankuai.erp.mcashier.business.payment.presenter;

import com.sankuai.erp.mcashier.business.payment.api.PaymentApiProvider;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayStatue;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The server calls the payment screens share: pay an order with the customer's code, and the
 * answer as paid / failed.
 */
public final class PaymentCalls {
    /** The order was paid already: taken as paid, with no result. */
    public static final int CODE_ALREADY_PAID = 45107;

    public interface Outcome {
        void paid(PaymentResult result);

        void failed(String message);
    }

    private PaymentCalls() {
    }

    /** POST /api/v1/payments/pay {orderId, authCode}. */
    public static Subscription pay(long orderId, String authCode, final Outcome outcome) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The code is sent as given.
        params.put("authCode", authCode);
        return PaymentApiProvider.getApi().pay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber(outcome));
    }

    /** POST /api/v1/orders/{orderId}/finished with the given body. */
    public static Subscription finished(long orderId, Map<String, Object> params, final Outcome outcome) {
        return PaymentApiProvider.getApi().finished(orderId, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber(outcome));
    }

    /**
     * Public, so other screens can read answers by the same rules.
     */
    public static BaseSubscriber<PaymentResult> subscriber(final Outcome outcome) {
        return new BaseSubscriber<PaymentResult>() {
            @Override
            public void handleResult(PaymentResult result) {
                // A null result counts as paid. Any status but PAYED, including one still pending,
                // is a failure with no message.
                if (result == null || result.getPayStatus() == PayStatue.PAYED.getValue()) {
                    outcome.paid(result);
                } else {
                    outcome.failed(null);
                }
            }

            @Override
            public void handleError(Throwable e) {
                // A network error fails with a null message.
                outcome.failed(null);
            }

            @Override
            public void handleApiError(Throwable e, int code, String message) {
                // Already paid counts as success, with a null result, so paid() callers must
                // accept null.
                if (code == CODE_ALREADY_PAID) {
                    outcome.paid(null);
                } else {
                    // Other API errors pass the server's message on.
                    outcome.failed(message);
                }
            }
        };
    }
}
