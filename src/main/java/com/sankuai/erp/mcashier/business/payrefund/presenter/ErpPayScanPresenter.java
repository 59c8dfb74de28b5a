/*
 * Drives a scan-to-pay request and then polls for its outcome. bindPayBean sends the order id and
 * scanned auth code to the payment API and, depending on the returned status, shows the result,
 * shows failure text, or falls back to polling. Polling runs through a main-looper Handler:
 * scheduleRetry posts message 0 after five seconds, and the handler then calls
 * onCountdownFinished, which queries by order id and reschedules while the status is pending,
 * unrecognised or the request fails. The shared payInProgress flag gates both steps; bindPayBean
 * sets it and drops queued polls, and only the outcomes that should keep polling clear it.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.PayContract;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.PayStatue;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ErpPayScanPresenter extends BasePresenter<PayContract.PayView> implements PayContract.PayPresenter {
    /**
     * Log tag uses the fully qualified class name.
     */
    private static final String TAG = ErpPayScanPresenter.class.getName();

    /**
     * While true, scheduleRetry posts nothing and the handler ignores message 0, so outcomes that
     * leave it set stop all polling.
     */
    private boolean payInProgress;
    /**
     * Bound to the main looper, so onCountdownFinished and its view calls start on the UI thread.
     */
    private Handler pollHandler;

    public ErpPayScanPresenter() {
        payInProgress = false;
        pollHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                //如果正在支付中，此时进行轮询没用
                if (msg.what == 0 && !payInProgress) {
                    onCountdownFinished();
                }
            }
        };
    }

    @Override
    public void loadPayState() {

    }

    @Override
    public void bindPayBean(PayBean payBean) {
        // Setting the flag and removing queued message 0 together keep an earlier poll from
        // querying while this pay request is in flight.
        payInProgress = true;
        pollHandler.removeMessages(0);
        getView().showProgressDialog(R.string.payrefund_paying_please_wait, false);
        // The request body carries only orderId and the scanned code under the key authCode.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", payBean.orderId);
        map.put("authCode", payBean.payCode);
        Observable observable = PaymentApiHolder.getPaymentApi().pay(map);
        LogUtils2.info(TAG, "pay() called with: mPayBean.orderId = [" + payBean.orderId + "]");

        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<PaymentResult>() {

            @Override
            public void onSuccess(PaymentResult paymentResult) {
                getView().dismissProgressDialog();
                // A null body is treated as an unknown outcome: the flag is cleared and a status
                // query follows in 5 s.
                if (paymentResult == null) {
                    LogUtils2.info(TAG, "onSuccess: 1");
                    payInProgress = false;
                    scheduleRetry();
                    PayRefundLogger.logSuccess("B_SCAN_C_PAY", "轻收银 B 扫 C 支付时返回支付结果为空");
                    return;
                }
                // Each status is compared against PayStatue values; PAYED and FAIL leave
                // payInProgress true, so no polling follows.
                if (paymentResult.getPayStatus() == PayStatue.PAYED.getValue()) {
                    LogUtils2.info(TAG, "onSuccess: 2");
                    getView().showPaymentResult(paymentResult);
                    PayRefundLogger.logSuccess("B_SCAN_C_PAY");
                } else if (paymentResult.getPayStatus() == PayStatue.FAIL.getValue()) {
                    LogUtils2.info(TAG, "onSuccess: 3");
                    getView().showJumpText(
                            ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_failed));
                    PayRefundLogger.logError("B_SCAN_C_PAY", "支付失败");
                } else if (paymentResult.getPayStatus() == PayStatue.PAYING.getValue()) {
                    LogUtils2.info(TAG, "onSuccess: 4");
                    payInProgress = false;
                    scheduleRetry();
                } else {
                    LogUtils2.info(TAG, "onSuccess: 5");
                    getView().showJumpText(
                            ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_error));
                    PayRefundLogger.logError("B_SCAN_C_PAY", "支付状态异常");
                }
            }

            // A transport failure shows the generic error but still clears the flag and schedules
            // a status query.
            @Override
            public void onFailure(Throwable error) {
                getView().dismissProgressDialog();
                getView().showJumpText(ResourceUtils.getContext()
                        .getString(R.string.common_error_default));
                payInProgress = false;
                scheduleRetry();
            }

            @Override
            public void onApiFailure(Throwable error, int code, String message) {
                LogUtils2.verbose(TAG, error);
                getView().dismissProgressDialog();
                // Code 45107 keeps payInProgress true, so no polling starts, and opens the result
                // screen with a null result.
                if (code == 45107) {
                    payInProgress = true;
                    getView().showPaymentResult(null);
                    PayRefundLogger.logError("B_SCAN_C_PAY", code, message, error);
                } else {
                    // Shows the server message when it is non-empty, otherwise the generic error
                    // text.
                    getView().showJumpText(TextUtils.isEmpty(message) ?
                            ResourceUtils.getContext()
                                    .getString(R.string.common_error_default) : message);
                    payInProgress = false;
                    scheduleRetry();
                    PayRefundLogger.logFailure("B_SCAN_C_PAY", code, message, error);
                }
            }
        }).execute();
    }

    /**
     * Example: if payInProgress is false, message 0 fires 5000 ms later and calls
     * onCountdownFinished, unless bindPayBean sets the flag first. Repeated calls can queue
     * several messages; only bindPayBean removes them.
     */
    private void scheduleRetry() {
        if (!payInProgress) {
            // 延迟5s再发请求拉状态
            pollHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    @Override
    public void onCountdownFinished() {
        // Without a pay bean there is no order id to query, so it returns without rescheduling and
        // the poll loop ends.
        PayBean bean = getView().getPayBean();
        if (bean == null) {
            return;
        }
        Observable observable = PaymentApiHolder.getPaymentApi().queryResult(bean.orderId);
        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<PaymentResult>() {

            @Override
            public void onSuccess(PaymentResult paymentResult) {
                if (paymentResult == null) {
                    LogUtils2.info(TAG, "queryPayResult.onSuccess: 1");
                    scheduleRetry();
                    PayRefundLogger.logSuccess("B_SCAN_C_QUERY_RESULT", "轻收银 B 扫 C 查询支付结果为空");
                    return;
                }
                if (paymentResult.getPayStatus() == PayStatue.PAYED.getValue()) {
                    LogUtils2.info(TAG, "queryPayResult.onSuccess: 2");
                    getView().showPaymentResult(paymentResult);
                    PayRefundLogger.logSuccess("B_SCAN_C_QUERY_RESULT");
                } else if (paymentResult.getPayStatus() == PayStatue.FAIL.getValue()) {
                    LogUtils2.info(TAG, "queryPayResult.onSuccess: 3");
                    getView().showJumpText(
                            ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_failed));
                    PayRefundLogger.logError("B_SCAN_C_QUERY_RESULT", "支付失败");
                } else if ((paymentResult.getPayStatus() == PayStatue.PAYING.getValue()) || paymentResult.getPayStatus() == PayStatue.UN_PAYED.getValue()) {
                    LogUtils2.info(TAG, "queryPayResult.onSuccess: 3");
                    scheduleRetry();
                } else {
                    LogUtils2.info(TAG, "queryPayResult.onSuccess: 4");
                    scheduleRetry();
                    PayRefundLogger.logError("B_SCAN_C_QUERY_RESULT", "支付状态异常 " + paymentResult.getPayStatus());
                }
            }

            // No retry count is kept, so failures keep polling every 5 s until PAYED, FAIL, a null
            // pay bean or a set payInProgress ends the loop.
            @Override
            public void onFailure(Throwable error) {
                scheduleRetry();
            }

            @Override
            public void onApiFailure(Throwable error, int code, String message) {
                LogUtils2.verbose(TAG, error);
                scheduleRetry();
                PayRefundLogger.logFailure("B_SCAN_C_QUERY_RESULT", code, message, error);
            }
        }).execute();
    }
}
