/*
 * Charges a customer's payment code through OnlinePaySdkManager for the bound order, then follows
 * the trade to a final outcome. bindPayBean starts the charge and passes the SDK's answer to
 * handlePayResult. loadPayState cancels the trade the view holds, and onCountdownFinished queries
 * that trade's status; both use the tradeNo stored on the bean and do nothing without it. A
 * success on the pay or query path goes to uploadPayResult, which reports the finished order to
 * the payment API and keeps the result in PayResultStore when that report fails. Each
 * OnlinePaySdkManager call runs on the RxJava io scheduler and its result is handled on the
 * Android main thread, where all view calls happen; the shared PayCacheManager instance keeps the
 * beans that are still paying.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.presenter.pay.PayContract;
import com.sankuai.erp.mcashier.business.payrefund.uploader.PayResultStore;
import com.sankuai.erp.mcashier.business.payrefund.uploader.PayResultUploader;
import com.sankuai.erp.mcashier.business.payrefund.util.PayCacheManager;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.NumberParser;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.paycenter.scancode.OnlinePaySdkManager;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ErpPaySDK B 扫 C 支付
 */

public class ScanPayRefundPresenter extends BasePresenter<PayContract.PayView> implements PayContract.PayPresenter {

    /**
     * Log tag, the fully qualified class name, also returned by getTag() for the anonymous
     * callbacks.
     */
    private static final String TAG = ScanPayRefundPresenter.class.getName();

    public static String getTag() {
        return TAG;
    }


    public ScanPayRefundPresenter() {
    }

    /**
     * Starts the charge as soon as a bean is bound. It builds the SDK parameter from the bean's
     * order id, payment code and amount, and takes the trade number from the parameter cached in
     * PayCacheManager. It then records the bean as paying, calls onlinePay, and hands the answer
     * to handlePayResult. Errors anywhere in the chain dismiss the dialog and show a message
     * instead.
     */
    @Override
    public void bindPayBean(PayBean bean) {
        LogUtils2.info(TAG, "pay() called with:  mPayBean.orderId = [" + bean.orderId + "], payCode = [" +
                bean.payCode + "]");
        getView().showProgressDialog(R.string.payrefund_paying_please_wait, false);
        // Final so the Rx callbacks below can fill in its tradeNo and pass it to onlinePay on the
        // io thread.
        final OnlinePaySdkParam payParam = new OnlinePaySdkParam();
        payParam.setOrderId(String.valueOf(bean.orderId));
        payParam.setPayNo(bean.payCode);
        // The bean's amount is narrowed to int before it reaches the SDK.
        payParam.setPayed((int) bean.needPayAmount);
        payParam.setQuickPay(false);
        payParam.setSource(3);
        // Only the tradeNo is taken from the fetched parameter; every other field of payParam
        // comes from the bean.
        Subscription subscription = PayCacheManager.getInstance().fetchOnlinePaySdkParam()
                .doOnNext(new Action1<OnlinePaySdkParam>() {
                    @Override
                    public void call(OnlinePaySdkParam onlinePaySdkParam) {
                        payParam.setTradeNo(onlinePaySdkParam.getTradeNo());
                    }
                })
                .flatMap(new Func1<OnlinePaySdkParam, Observable<Object>>() {
                    // The fetched parameter is replaced by a placeholder item, so the steps after
                    // this read only payParam and never the emitted value.
                    @Override
                    public Observable<Object> call(OnlinePaySdkParam onlinePaySdkParam) {
                        return Observable.just(new Object());
                    }
                })
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The tradeNo is copied to the bean, and the bean is cached as paying,
                        // before onlinePay runs. If that call fails or returns PAYING, the bean
                        // already carries the number that loadPayState and onCountdownFinished
                        // check for. For example, trade number 123 is stored as "123" and later
                        // parsed back to 123L.
                        bean.tradeNo = String.valueOf(payParam.getTradeNo());
                        PayCacheManager.getInstance().addPayingBean(bean);
                    }
                })
                .map(new Func1<Object, OnlinePaySdkParam>() {
                    @Override
                    public OnlinePaySdkParam call(Object o) {
                        // onlinePay returns its result synchronously; it runs on the io thread
                        // because of subscribeOn below, and a null return is handled in
                        // handlePayResult.
                        return OnlinePaySdkManager.getInstance().onlinePay(payParam);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OnlinePaySdkParam>() {
                    @Override
                    public void handleResult(OnlinePaySdkParam onlinePaySdkParam) {
                        handlePayResult(bean, onlinePaySdkParam);
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        // A transport error leaves the paying bean in PayCacheManager as it was;
                        // no failure entry is added.
                        getView().dismissProgressDialog();
                        getView().showJumpText(ResourceUtils.getContext().getString(R.string.common_error_check_net));
                        PayResultUploader.registerAndSchedule();
                    }

                    @Override
                    public void handleApiError(Throwable e, int errorCode, String serverErrorMessage) {
                        // Server-side errors show the server's own message and are reported
                        // together with the error code.
                        LogUtils2.verbose(e);
                        getView().dismissProgressDialog();
                        getView().showJumpText(serverErrorMessage);
                        PayResultUploader.registerAndSchedule();
                        PayRefundLogger.report("ERP_PAY_SDK_B_SCAN_C_PAY", errorCode, serverErrorMessage, e);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 处理支付结果
     *
     * @param payBean 支付信息
     * @param payData 支付结果数据
     */
    private void handlePayResult(PayBean payBean, OnlinePaySdkParam payData) {
        // A null result is shown as a failed payment, but the bean is neither removed from the
        // paying cache nor added to the failure list.
        if (payData == null) {
            getView().dismissProgressDialog();
            getView().showJumpText(ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_failed));
            PayResultUploader.registerAndSchedule();
            LogUtils2.error(TAG, "ErpPaySDK B 扫 C 支付时返回支付结果为空");
            PayRefundLogger.report("ERP_PAY_SDK_B_SCAN_C_PAY", "ErpPaySDK B 扫 C 支付时返回支付结果为空");
            return;
        }
        // Only the SUCCESS and BUSINESS_FAILED branches call clearPayBean; PAYING, NETWORK_FAILED
        // and unknown statuses keep the bean cached.
        int status = payData.getStatus();
        // PAYING leaves the cached bean in place and shows the cancel-pay dialog; the result is
        // later fetched by onCountdownFinished using the stored tradeNo.
        if (status == ReturnBackEnum.PAYING.getType()) {
            //正在支付
            LogUtils2.info(TAG, "ErpPaySDK B 扫 C 支付，支付中");
            getView().dismissProgressDialog();
            getView().showCancelPayDialog();
        } else if (status == ReturnBackEnum.SUCCESS.getType()) {
            //支付成功
            LogUtils2.info(TAG, "ErpPaySDK B 扫 C 支付，成功");
            // The progress dialog stays open on success; uploadPayResult shows it again with the
            // same text and dismisses it when the report ends.
            clearPayBean();
            uploadPayResult(payBean, payData.getPayTypeId(), payData.getMerchantSource());
            PayRefundLogger.report("ERP_PAY_SDK_B_SCAN_C_PAY");
        } else if (status == ReturnBackEnum.BUSINESS_FAILED.getType()) {
            //支付失败
            LogUtils2.error(TAG, "ErpPaySDK B 扫 C 支付，失败");
            clearPayBean();
            getView().dismissProgressDialog();
            getView().showJumpText(ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_failed));
            // The error code and the fail reason are joined with no separator, so code 1001 with
            // reason "X" gives "支付失败1001X".
            final String errorCodeDetail = "支付失败" + payData.getErrorCode() + payData.getFailReason();
            PayRefundLogger.reportFailure("ERP_PAY_SDK_B_SCAN_C_PAY", errorCodeDetail);
        } else if (status == ReturnBackEnum.NETWORK_FAILED.getType()) {
            //支付网络异常
            LogUtils2.info(TAG, "ErpPaySDK B 扫 C 支付，网络异常");
            getView().dismissProgressDialog();
            getView().showJumpText(ResourceUtils.getContext().getString(R.string.common_error_check_net));
            PayResultUploader.registerAndSchedule();
        } else {
            // An unknown status both schedules the uploader and adds the bean to the failure list,
            // while the bean also stays in the paying cache.
            getView().dismissProgressDialog();
            getView().showJumpText(ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_error));
            PayResultUploader.registerAndSchedule();
            PayCacheManager.getInstance().addFailurePayBean(payBean);
            PayRefundLogger.reportFailure("ERP_PAY_SDK_B_SCAN_C_PAY", "支付状态异常");
            LogUtils2.error(TAG, "ErpPaySDK B 扫 C 支付，支付状态异常");
        }
    }

    /**
     * Cancels the trade of the bean the view currently holds, and returns at once if there is no
     * bean or no tradeNo. The SDK's answer goes to handleCancelResult, and any thrown error goes
     * to handleCancelFailure. This subscription is not passed to addSubscription.
     */
    @Override
    public void loadPayState() {
        PayBean payBean = getView().getPayBean();
        if (payBean == null || TextUtils.isEmpty(payBean.tradeNo)) {
            return;
        }
        getView().showProgressDialog(R.string.payrefund_cancel_paying, false);
        final OnlinePaySdkParam payParam = new OnlinePaySdkParam();
        payParam.setPayed((int) payBean.needPayAmount);
        // The stored trade number string is turned back into a long, with 0L given as the fallback
        // argument.
        payParam.setTradeNo(NumberParser.parseLong(payBean.tradeNo, 0L));
        LogUtils2.info(TAG, "ErpPaySDK B 扫 C 支付撤销");
        // defer postpones cancelPay until subscription, so the call runs on the io thread.
        // Observable.just alone would call it on the calling thread, before subscribeOn could take
        // effect.
        Observable.defer(new Func0<Observable<OnlinePaySdkParam>>() {
            @Override
            public Observable<OnlinePaySdkParam> call() {
                return Observable.just(OnlinePaySdkManager.getInstance().cancelPay(payParam));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OnlinePaySdkParam>() {
                    @Override
                    public void call(OnlinePaySdkParam onlinePaySdkParam) {
                        handleCancelResult(onlinePaySdkParam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils2.error(getTag(), "ErpPaySDK B 扫 C 支付撤销，未知失败", throwable);
                        PayRefundLogger.report("ERP_PAY_SDK_B_SCAN_C_PAY", "TYPE_FAILURE", "ErpPaySDK " +
                                "B 扫 C 支付撤销，未知失败", throwable);
                        handleCancelFailure();
                    }
                });
    }

    /**
     * 取消支付结果处理
     *
     * @param payData 支付结果
     */
    private void handleCancelResult(OnlinePaySdkParam payData) {
        // Only SUCCESS clears the paying bean and ends with a success toast. A null result and
        // every other status go to handleCancelFailure, which leaves the bean cached and asks the
        // view for manual confirmation.
        if (payData == null) {
            handleCancelFailure();
            return;
        }
        int status = payData.getStatus();
        if (status == ReturnBackEnum.SUCCESS.getType()) {
            //撤销成功
            LogUtils2.info(TAG, "ErpPaySDK B 扫 C 支付撤销，成功");
            PayRefundLogger.report("ERP_PAY_SDK_B_SCAN_C_CANCEL_PAY");
            clearPayBean();
            getView().dismissProgressDialog();
            getView().shortToast(R.string.payrefund_cancel_pay_success);
        } else if (status == ReturnBackEnum.BUSINESS_FAILED.getType()) {
            LogUtils2.error(TAG, "ErpPaySDK B 扫 C 支付撤销，失败");
            PayRefundLogger.reportFailure("ERP_PAY_SDK_B_SCAN_C_PAY", "ErpPaySDK " +
                    "B 扫 C 支付撤销，失败");
            handleCancelFailure();
        } else if (status == ReturnBackEnum.NETWORK_FAILED.getType()) {
            //撤销网络异常
            LogUtils2.info(TAG, "ErpPaySDK B 扫 C 支付撤销，网络异常");
            handleCancelFailure();
        } else {
            LogUtils2.error(TAG, "ErpPaySDK B 扫 C 支付撤销，未知状态");
            PayRefundLogger.reportFailure("ERP_PAY_SDK_B_SCAN_C_PAY", "ErpPaySDK B 扫 C 支付撤销，未知状态");
            handleCancelFailure();
        }
    }

    /** 处理取消支付失败的逻辑 */
    private void handleCancelFailure() {
        // Common end of every cancel attempt that did not succeed, including thrown errors.
        getView().dismissProgressDialog();
        getView().showManualConfirmationDialog();
    }

    /** 清除本地对应的支付缓存 */
    private void clearPayBean() {
        // Removes whatever bean getPayBean returns at the moment of the call, not a bean passed in
        // by the caller.
        PayCacheManager.getInstance().removePayingBean(getView().getPayBean());
    }

    /**
     * Runs a single status query for the view's trade when its countdown ends, and returns early
     * without a bean or tradeNo. The local payBean is captured, so the handlers upload or mark
     * failed that same object. clearPayBean, however, reads the view's bean again.
     */
    @Override
    public void onCountdownFinished() {
        PayBean payBean = getView().getPayBean();
        if (payBean == null || TextUtils.isEmpty(payBean.tradeNo)) {
            return;
        }
        LogUtils2.info(TAG, "查询支付结果");
        OnlinePaySdkParam payParam = new OnlinePaySdkParam();
        payParam.setTradeNo(NumberParser.parseLong(payBean.tradeNo, 0L));
        // Unlike loadPayState, no defer is needed here: the SDK call sits in map, which already
        // runs on the io thread because of subscribeOn.
        addSubscription(Observable.just(payParam)
                .map(new Func1<OnlinePaySdkParam, OnlinePaySdkParam>() {
                    @Override
                    public OnlinePaySdkParam call(OnlinePaySdkParam onlinePaySdkParam) {
                        return OnlinePaySdkManager.getInstance().getPayStatus(onlinePaySdkParam);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OnlinePaySdkParam>() {
                    @Override
                    public void call(OnlinePaySdkParam onlinePaySdkParam) {
                        handleQueryResult(payBean, onlinePaySdkParam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A query error marks the bean as failed through addFailurePayBean and
                        // leaves it in the paying cache.
                        getView().dismissProgressDialog();
                        getView().showJumpText(ResourceUtils.getContext().getString(R
                                .string.payrefund_payment_pay_failed));
                        PayResultUploader.registerAndSchedule();
                        PayCacheManager.getInstance().addFailurePayBean(payBean);
                        PayRefundLogger.report("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT", "TYPE_UNKNOWN_VERSION",
                                "未知异常", throwable);
                        LogUtils2.error(getTag(), "查询支付结果失败", throwable);
                    }
                })
        );
    }

    /**
     * 处理查询结果
     *
     * @param payBean 需要轮询的信息
     * @param payData 查询到的结果
     */
    private void handleQueryResult(PayBean payBean, OnlinePaySdkParam payData) {
        // Follows the same status branches as handlePayResult. No branch here dismisses a progress
        // dialog, and an unknown status does not add the bean to the failure list.
        if (payData == null) {
            getView().showJumpText(ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_failed));
            PayResultUploader.registerAndSchedule();
            LogUtils2.error(TAG, "ErpPaySDK B 扫 C 查询支付结果时返回支付结果为空");
            PayRefundLogger.report("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT", "ErpPaySDK B 扫 C 查询支付结果为空");
            return;
        }
        int status = payData.getStatus();
        // PAYING shows the cancel dialog again and keeps the bean cached, so a later cancel or
        // query still finds its tradeNo.
        if (status == ReturnBackEnum.PAYING.getType()) {
            //正在支付
            getView().showCancelPayDialog();
        } else if (status == ReturnBackEnum.SUCCESS.getType()) {
            //支付成功
            LogUtils2.info(TAG, "查询 ErpPaySDK B 扫 C 支付结果，支付成功");
            clearPayBean();
            uploadPayResult(payBean, payData.getPayTypeId(), payData.getMerchantSource());
            PayRefundLogger.report("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT");
        } else if (status == ReturnBackEnum.BUSINESS_FAILED.getType()) {
            //支付失败
            LogUtils2.error(TAG, "查询 ErpPaySDK B 扫 C 支付结果，支付失败" + payData.getFailReason());
            clearPayBean();
            getView().showJumpText(ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_failed));
            String errorCodeDetail = "支付失败" + payData.getErrorCode() + payData.getFailReason();
            PayRefundLogger.reportFailure("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT", errorCodeDetail);
        } else if (status == ReturnBackEnum.NETWORK_FAILED.getType()) {
            //支付网络异常
            LogUtils2.error(TAG, "查询 ErpPaySDK B 扫 C 支付结果，网络异常");
            getView().showJumpText(ResourceUtils.getContext().getString(R.string.common_error_check_net));
            PayResultUploader.registerAndSchedule();
        } else {
            LogUtils2.error(TAG, "查询 ErpPaySDK B 扫 C 支付结果，状态异常" + status);
            getView().showJumpText(ResourceUtils.getContext().getString(R.string.payrefund_payment_pay_error));
            PayResultUploader.registerAndSchedule();
            PayRefundLogger.reportFailure("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT", "支付状态异常");
        }
    }

    /**
     * 上报支付结果
     */
    private void uploadPayResult(final PayBean bean, int otherPayType, final int merchantType) {
        // Reports a successful payment to the order API with the order id and an extras map, then
        // shows the result. On every path the dialog is dismissed and showPaymentResult is called;
        // it receives null whenever no server result is available.
        String tradeNo = bean.tradeNo;
        // The SDK pay type id is mapped to the order's pay type. None means there is no mapping,
        // so nothing is uploaded or stored and a null result is shown.
        final int erpPayType = PayCacheManager.toOrderFinishedPayType(otherPayType);
        if (erpPayType == OrderFinishedPayType.None.getValue()) {
            LogUtils2.info(TAG, "uploadPayResult: 1");
            getView().dismissProgressDialog();
            PayRefundLogger.reportFailure("ERP_PAY_SDK_PAY_TYPE", "ERP_PAY_SDK 支付成功后返回的支付类型异常 erpPayType=" +
                    otherPayType + "tradeNo=" + tradeNo + "orderId=" + bean.orderId + "needPayAmount=" + bean.needPayAmount + "orderVersion=" + bean.orderVersion);
            getView().showPaymentResult(null);
            return;
        }
        PayRefundLogger.report("ERP_PAY_SDK_PAY_TYPE");
        Map<String, Object> payExtras = new HashMap<>();
        payExtras.put("type", erpPayType);
        payExtras.put("payed", bean.needPayAmount);
        payExtras.put("orderVersion", bean.orderVersion);
        payExtras.put("tradeNo", tradeNo);
        // The same fixed batch name is passed to PayResultStore below, so a stored result and a
        // live upload carry the same value.
        payExtras.put("batchNo", "ERP_PAY_SDK_ORDER");
        payExtras.put("merchantType", merchantType);

        getView().showProgressDialog(R.string.payrefund_paying_please_wait, false);
        LogUtils2.info(TAG, "上报支付结果: tradeNo：" + tradeNo);
        // There is no subscribeOn here, so the request runs on whatever scheduler the API
        // observable itself uses; only the handling moves to the main thread.
        addSubscription(PaymentApiHolder.getPaymentApi().finished(bean.orderId, payExtras)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PaymentResult>() {
                    @Override
                    public void handleResult(PaymentResult paymentResult) {
                        getView().dismissProgressDialog();
                        LogUtils2.info(getTag(), "上报支付结果，成功");
                        // A null body still reaches showPaymentResult as null. Otherwise its pay
                        // type is replaced with the order enum mapped from the SDK type, and a
                        // checkout time of 0 becomes the current time.
                        if (paymentResult != null) {
                            paymentResult.setPayType(PayCacheManager.toOrderPayEnum(otherPayType));
                            if (paymentResult.getCheckoutTime() == 0) {
                                paymentResult.setCheckoutTime(DateUtils.currentTime());
                            }
                        }
                        getView().showPaymentResult(paymentResult);
                        PayRefundLogger.report("UPLOAD_ERP_PAY_SDK_PAY_RESULT");
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        LogUtils2.verbose("上报支付结果，网络异常", throwable);
                        // The payment has already succeeded at this point, so the report is kept
                        // in PayResultStore with the same tradeNo, batch name, pay type and
                        // merchant type. The user is then told that payment succeeded but the
                        // upload failed.
                        PayResultStore.getInstance().saveRefundResult(bean, tradeNo, "ERP_PAY_SDK_ORDER",
                                erpPayType, merchantType);
                        getView().dismissProgressDialog();
                        getView().showPaymentResult(null);
                        getView().shortToast(R.string.payrefund_pay_success_upload_failure);
                    }

                    @Override
                    public void handleApiError(Throwable e, int errorCode, String serverErrorMessage) {
                        // In the 45107 branch the result is not stored, and the server message is
                        // shown only when it is non-empty. Every other API error stores the result
                        // the same way a network failure does.
                        if(errorCode == 45107){
                            //45107 表示重复上报
                            if(!TextUtils.isEmpty(serverErrorMessage)){
                                getView().shortToast(serverErrorMessage);
                            }
                            LogUtils2.warn("上报支付结果，重复上报");
                            PayRefundLogger.reportFailure("UPLOAD_ERP_PAY_SDK_PAY_RESULT", errorCode, serverErrorMessage, e);
                        }else{
                            LogUtils2.verbose("支付结果上报业务异常" + errorCode + serverErrorMessage, e);
                            PayResultStore.getInstance().saveRefundResult(bean, tradeNo, "ERP_PAY_SDK_ORDER",
                                    erpPayType, merchantType);
                            PayRefundLogger.report("UPLOAD_ERP_PAY_SDK_PAY_RESULT", errorCode, serverErrorMessage, e);
                        }
                        getView().dismissProgressDialog();
                        getView().showPaymentResult(null);
                    }
                }));
    }

}
