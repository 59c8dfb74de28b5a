/*
 * After a payment, loads the order details for the result screen and then runs a once-per-second
 * countdown on the continue-payment button that ends in an automatic jump. queryOrderInfo queries
 * the result once. On success, network failure and API failure alike it calls startCountdown, and
 * it fills in the order number and checkout time only on a non-null success. startCountdown runs
 * only when AutoJumpSettings is on, and it keeps the interval subscription so that stopCountdown
 * and unsubscribe can cancel it.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.pay;

import rx.schedulers.Schedulers;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.provider.settings.AutoJumpSettings;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class PaymentResultPresenter extends BasePresenter<ResultContract.ResultView> implements ResultContract.ResultPresenter
{
    /**
     * Stays null until a countdown starts with the setting switched on; stopCountdown uses it to
     * cancel the ticking.
     */
    private Subscription countdownSubscription;

    public PaymentResultPresenter()
    {

    }

    /**
     * 查询订单信息
     */
    @Override
    public void queryOrderInfo()
    {
        LogUtils2.debug("queryOrderInfo");

        Observable observable = PaymentApiHolder.getPaymentApi().queryResult(getView().getOrderID());
        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<PaymentResult>()
        {
            @Override
            public void onSuccess(PaymentResult payment)
            {
                LogUtils2.debug("queryOrderInfo, onSuccess");
                // A null result skips the display, but the countdown below still starts.
                if (payment != null)
                {
                    getView().setOrderNoAndCheckOutTime(payment);
                }
                //查询订单扫码交易成功后开始继续支付倒计时
                startCountdown();
                PayRefundLogger.reportSuccess("COMPLETE_QUERY_PAY_RESULT");
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                LogUtils2.verbose("queryOrderInfo, onHttpException", throwable);
                // A network failure does not block the countdown; the result screen just lacks the
                // order details.
                startCountdown();
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message)
            {
                startCountdown();
                LogUtils2.verbose("queryOrderInfo, onBusinessError" + code + message, throwable);
                PayRefundLogger.reportApiError("COMPLETE_QUERY_PAY_RESULT", code, message, throwable);
            }
        }).execute();
    }

    /**
     * 启动继续支付按钮倒计时
     */
    @Override
    public void startCountdown()
    {
        AutoJumpSettings autoJumpSettings = new AutoJumpSettings();
        // With the switch off there is no button text, no ticking and no automatic jump.
        if (autoJumpSettings.isSwitchOn())
        {
            final int delayMinutes = autoJumpSettings.getDelayMinutes();
            // Shows the full delay value before the first tick arrives.
            getView().refreshJumpButton(ResourceUtils.getString(R.string.payrefund_payment_continue_payment_countdown, delayMinutes));
            // Ticks come from the computation scheduler and are observed on the main thread, so
            // the view is only touched on the UI thread.
            countdownSubscription = Observable.interval(1L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber()
                    {
                        @Override
                        public void onCompleted()
                        {

                        }

                        @Override
                        public void onError(Throwable throwable)
                        {

                        }

                        @Override
                        public void onNext(Object o)
                        {
                            // Observable.interval emits Long values 0, 1, 2 and so on, which makes
                            // the cast hold.
                            onTick((Long) o);
                        }

                        public void onTick(Long value)
                        {
                            // Example with delayMinutes = 3: the button starts at 3, tick 0 shows
                            // 2, tick 1 shows 1, and tick 2 gives 0, which jumps. A value of 1 or
                            // less jumps on the first tick, one second after the start.
                            if (delayMinutes - value - 1 > 0)
                            {
                                getView().refreshJumpButton(ResourceUtils.getString(R.string.payrefund_payment_continue_payment_countdown, delayMinutes - value - 1));
                            } else
                            {
                                // Stops the ticking before the jump so that executeAutoJump is not
                                // called again by later ticks.
                                stopCountdown();
                                getView().executeAutoJump();
                            }
                        }
                    });
        }
    }

    /**
     * 停止继续支付按钮倒计时
     */
    @Override
    public void stopCountdown()
    {
        // Guards the case where the countdown was never started or was already cancelled.
        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed())
        {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    public void unsubscribe()
    {
        super.unsubscribe();
        // Tearing down the presenter also cancels a running countdown, so no ticks reach a
        // detached view.
        stopCountdown();
    }
}
