/*
 * Polls the server every five seconds for an order's payment status until it comes back paid or
 * failed, and separately finishes an order as a QR-code card payment; all outcomes go to a
 * MarkBillView. queryPayResult sends one query, and each non-final outcome (a null result, a
 * status that is neither paid nor failed, an HTTP failure or an API failure) calls
 * rescheduleQuery. rescheduleQuery posts message 0 to a main-looper handler, whose handleMessage
 * calls queryPayResult again. The paid flag gates both the rescheduling and the handler, so the
 * loop runs only while it is false.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayStatue;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class PayResultPresenter extends BasePresenter<MarkBillContract.MarkBillView> implements
        MarkBillContract.MarkBillPresenter
{
    /**
     * Starts false in the constructor; while it is true, no new poll is scheduled and any pending
     * one is ignored.
     */
    private boolean paid;

    private static final String TAG = PayResultPresenter.class.getName();

    /**
     * Runs on the main looper, so every repeat of queryPayResult starts on the UI thread; it
     * handles only message code 0, the code rescheduleQuery posts.
     */
    public Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0 && !paid)
            {
                queryPayResult();
            }
        }
    };

    public PayResultPresenter()
    {
        paid = false;
    }

    /**
     * 5秒后再次查询支付结果
     */
    private void rescheduleQuery()
    {
        if (!paid)
        {
            // TimeUnit.SECONDS.toMillis(5) gives 5000 ms; each call posts one delayed message.
            handler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(5));
        }
    }

    /**
     * 手动确认执行，不定循环，间隔5s执行一次
     */
    @Override
    public void queryPayResult()
    {
        // An order ID of 0 sends no query and schedules no retry, so polling stops there.
        if (getView().getOrderID() != 0L)
        {
            LogUtils2.info(TAG, "queryPayResult()");
            Observable observable = PaymentApiHolder.getPaymentApi().queryResult(getView().getOrderID());
            new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<PaymentResult>()
            {
                @Override
                public void onSuccess(PaymentResult paymentResult)
                {
                    // A null result counts as still pending: it is retried and also reported as an
                    // error.
                    if (paymentResult == null)
                    {
                        LogUtils2.info(TAG, "onSuccess: 1");
                        rescheduleQuery();
                        PayRefundLogger.reportError("C_SCAN_B_PAY", "轻收银 C 扫 B 支付时返回支付结果为空");
                    } else if (paymentResult.getPayStatus() == PayStatue.PAYED.getValue())
                    {
                        LogUtils2.info(TAG, "onSuccess: 2");
                        // A paid status ends polling, because this branch does not reschedule.
                        getView().paySuccess(paymentResult);
                        PayRefundLogger.reportSuccess("C_SCAN_B_PAY");
                    } else if (paymentResult.getPayStatus() == PayStatue.FAIL.getValue())
                    {
                        LogUtils2.info(TAG, "onSuccess: 3");
                        // A failed status also ends polling and passes a localized failure message
                        // to the view.
                        getView().payFailed(ResourceUtils.getResources().getString(R.string.payrefund_payment_pay_failed));
                        PayRefundLogger.reportFailure("C_SCAN_B_PAY", "支付失败");
                    } else
                    {
                        LogUtils2.info(TAG, "onSuccess: 4");
                        // Any other status, such as one still in progress, is polled again after
                        // five seconds.
                        rescheduleQuery();
                    }
                }

                @Override
                public void onFailure(Throwable throwable)
                {
                    LogUtils2.info(TAG, "onHttpException");
                    // Network-level failures are retried silently, without a report.
                    rescheduleQuery();
                }

                @Override
                public void onApiFailure(Throwable throwable, int code, String errorMsg)
                {
                    // Business errors from the API are retried as well, and reported with their
                    // code and message.
                    rescheduleQuery();
                    LogUtils2.verbose(TAG, throwable);
                    PayRefundLogger.reportApiError("C_SCAN_B_PAY", code, errorMsg, throwable);
                }
            }).execute();
        }
    }

    /**
     * 完结订单
     *
     * @param type          支付方式
     * @param needPayAmount 所需支付金额
     * @param orderVersion  订单版本
     */
    @Override
    public void markBill(int type, long needPayAmount, int orderVersion)
    {
        // The dialog cannot be cancelled, and every callback below dismisses it before making any
        // other view call.
        getView().showProgressDialog(ResourceUtils.getString(R.string.payrefund_payment_paying_please_wait), false);
        HashMap<String, Object> params = new HashMap<>();
        // The type sent is always QrCodeCard; the type argument appears only in the log line.
        params.put("type", OrderFinishedPayType.QrCodeCard.getValue());
        params.put("payed", needPayAmount);
        params.put("orderVersion", orderVersion);
        LogUtils2.info(TAG, "markBill() called with: type = [" + type + "], needPayAmount = [" + needPayAmount + "], orderVersion = [" + orderVersion + "]");
        Observable observable = PaymentApiHolder.getPaymentApi().finished(getView().getOrderID(), params);
        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<PaymentResult>()
        {
            @Override
            public void onSuccess(PaymentResult payment)
            {
                getView().dismissProgressDialog();
                getView().paySuccess(payment);
                PayRefundLogger.reportSuccess("C_SCAN_B_FINISHED");
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                getView().dismissProgressDialog();
                getView().showToast(R.string.common_error_default);
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String errorMsg)
            {
                LogUtils2.verbose(TAG, throwable);
                getView().dismissProgressDialog();
                // API code 45107 is handed to the view as a success with a null payment, but is
                // logged as an API failure rather than an error.
                if (code == 45107)
                {
                    getView().paySuccess(null);
                    PayRefundLogger.reportApiFailure("C_SCAN_B_FINISHED", code, errorMsg, throwable);
                } else
                {
                    // Shows the server's message, or the default error text when errorMsg is
                    // empty; this branch toasts directly instead of going through the view.
                    ToastUtils.show(ResourceUtils.getContext(), TextUtils.isEmpty(errorMsg) ? ResourceUtils.getResources().getString(R.string.common_error_default) : errorMsg);
                    PayRefundLogger.reportApiError("C_SCAN_B_FINISHED", code, errorMsg, throwable);
                    VoiceAnnouncer.getInstance().announcePayFailed();
                }
            }
        }).execute();
    }
}
