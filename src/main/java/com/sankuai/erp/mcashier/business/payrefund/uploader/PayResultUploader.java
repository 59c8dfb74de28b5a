/*
 * Settles scan-to-pay payments still cached as paying by asking the payment SDK for their status
 * in the background and then reporting confirmed payments to the order API. For each cached bean,
 * upload runs the SDK query on an IO thread and hands the answer to handleQueryResult on the main
 * thread. A success removes the bean from the cache and calls uploadPayResult. A business failure
 * only removes it. Paying, network-failed or null answers leave it cached for a later pass.
 * Reports that fail on the network or with most API errors go to PayResultStore; cutoffTime is
 * shared static state that registerAndSchedule must set first.
 */
package com.sankuai.erp.mcashier.business.payrefund.uploader;

import com.meituan.android.time.ServerTimeUtil;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayCacheManager;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.NumberParser;
import com.sankuai.paycenter.scancode.OnlinePaySdkManager;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayResultUploader extends BaseUploader<PayBean> {

    /**
     * Stays 0 until registerAndSchedule runs, so before that every bean with a positive send time
     * is skipped.
     */
    private static long cutoffTime;

    // Only pay requests sent before this server time are queried in the background.
    public static void registerAndSchedule() {
        // Set before the task is scheduled so the first pass already compares against this moment.
        cutoffTime = ServerTimeUtil.currentTimeMillis();
        RefundUploadManager.getInstance().scheduleTask(PayResultUploader.class);
    }

    @Override
    public List<PayBean> fetchItems() {
        return PayCacheManager.getInstance().getPayingBeans();
    }

    @Override
    public void upload(final PayBean bean) {

        // The comparison is strict: with cutoff 1000, a bean sent at 1000 is queried and one sent
        // at 1001 is skipped and stays cached.
        if(bean.sendPayRequestTime > cutoffTime)
            return;

        LogUtils2.debug("后台查询支付结果");
        final OnlinePaySdkParam onlinePaySdkParam = new OnlinePaySdkParam();
        // When parsing fails the query goes out with the default 0L as trade number.
        onlinePaySdkParam.setTradeNo(NumberParser.parseLongOrDefault(bean.tradeNo, 0L));
        onlinePaySdkParam.setQuickPay(false);
        Observable
                .just(onlinePaySdkParam)
                .map(new Func1<OnlinePaySdkParam, OnlinePaySdkParam>() {
                    @Override
                    public OnlinePaySdkParam call(OnlinePaySdkParam onlinePaySdkParam) {
                        // Blocking SDK call; subscribeOn(Schedulers.io()) keeps it off the main
                        // thread, and observeOn moves both callbacks back to it.
                        return OnlinePaySdkManager.getInstance().getPayStatus(onlinePaySdkParam);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OnlinePaySdkParam>() {
                    @Override
                    public void call(OnlinePaySdkParam onlinePaySdkParam) {
                        handleQueryResult(bean, onlinePaySdkParam);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils2.verbose(throwable);
                        // A query exception adds the bean to the failure list but does not remove
                        // it from the paying list.
                        PayCacheManager.getInstance().addFailurePayBean(bean);
                        PayRefundLogger.logEvent("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT","TYPE_UNKNOWN_VERSION", "未知异常", throwable);
                    }
                });
    }

    private void handleQueryResult(final PayBean bean, OnlinePaySdkParam onlinePaySdkParam) {
        // A null answer changes no cache state, so the bean is queried again on a later pass.
        if (onlinePaySdkParam == null) {
            PayRefundLogger.logEvent("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT", "ErpPaySDK B 扫 C 查询支付结果为空");
            LogUtils2.warn("后台查询支付结果为空");
            return;
        }
        int status = onlinePaySdkParam.getStatus();

        if (status == ReturnBackEnum.SUCCESS.getType()) {
            LogUtils2.debug("后台查询支付结果，支付成功");
            // Removed before reporting, so a failed report is kept only through PayResultStore and
            // is not re-queried.
            PayCacheManager.getInstance().removePayingBean(bean);
            uploadPayResult(bean, onlinePaySdkParam.getPayTypeId(), onlinePaySdkParam.getMerchantSource());
            PayRefundLogger.logEvent("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT");
        } else if (status == ReturnBackEnum.BUSINESS_FAILED.getType()) {
            LogUtils2.warn("后台查询支付结果，支付失败");
            PayCacheManager.getInstance().removePayingBean(bean);
            PayRefundLogger.logFailure("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT", "支付失败" + onlinePaySdkParam.getErrorCode() + onlinePaySdkParam.getFailReason());
        } else if (status == ReturnBackEnum.PAYING.getType()) {
            // Still paying: nothing changes and the next pass asks again.
            LogUtils2.verbose("后台查询支付结果，支付中");
        } else if (status == ReturnBackEnum.NETWORK_FAILED.getType()) {
            LogUtils2.verbose("后台查询支付结果，状态异常");
            // Status unknown because of the network: logged only, and the bean stays cached.
            PayRefundLogger.logFailure("ERP_PAY_SDK_B_SCAN_C_QUERY_RESULT", "支付状态异常");
        }
    }

    private void uploadPayResult(final PayBean bean, final int erpPayType, final int merchantType) {
        final String tradeNo = bean.tradeNo;
        // Maps the SDK's pay type id to the order-finished pay type; None means no mapping exists.
        final int payType = PayCacheManager.toOrderFinishedPayType(erpPayType);
        // With no mapping, nothing is reported or stored, and the bean has already left the paying
        // cache.
        if (payType == OrderFinishedPayType.None.getValue()) {
            String errorMessage = "ERP_PAY_SDK 支付成功后返回的支付类型异常 erpPayType=" + erpPayType
                    + "tradeNo=" + tradeNo + "orderId=" + bean.orderId + "needPayAmount=" + bean.needPayAmount + "orderVersion=" + bean.orderVersion;
            PayRefundLogger.logFailure("ERP_PAY_SDK_PAY_TYPE", errorMessage);
            LogUtils2.warn(errorMessage);
            return;
        }
        PayRefundLogger.logEvent("ERP_PAY_SDK_PAY_TYPE");
        LogUtils2.debug("后台查询支付结果，上报");
        // The amount reported is the bean's needPayAmount together with its orderVersion, so the
        // server can match the order state the payment was made for.
        Map<String, Object> params = new HashMap<>();
        params.put("type", payType);
        params.put("payed", bean.needPayAmount);
        params.put("orderVersion", bean.orderVersion);
        params.put("tradeNo", tradeNo);
        params.put("batchNo", "ERP_PAY_SDK_ORDER");
        params.put("merchantType", merchantType);

        // Only the callbacks are moved to the main thread; the thread of the request itself
        // depends on the API observable.
        PaymentApiHolder.getPaymentApi().finished(bean.orderId, params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PaymentResult>() {
                    @Override
                    public void handleResult(PaymentResult result) {
                        if(result != null) {
                            result.setPayType(PayCacheManager.toOrderPayEnum(erpPayType));
                            // A zero checkout time from the server is replaced with the local
                            // current time.
                            if (result.getCheckoutTime() == 0L) {
                                result.setCheckoutTime(DateUtils.currentTime());
                            }
                        }
                        LogUtils2.debug("后台查询支付结果，上报成功");
                        PayRefundLogger.logEvent("UPLOAD_ERP_PAY_SDK_PAY_RESULT");
                    }

                    @Override
                    public void handleError(Throwable t) {
                        LogUtils2.verbose("后台查询支付结果，上报网络异常", t);
                        // Network failure: the same trade number, batch, pay type and merchant
                        // type are saved so the report can be sent again.
                        PayResultStore.getInstance().saveRefundResult(bean, tradeNo, "ERP_PAY_SDK_ORDER", payType, merchantType);
                    }

                    @Override
                    public void handleApiError(Throwable e, int status, String message) {
                        // Status 45107 is handled as a repeated report: it is logged as a failure
                        // but not saved, so no retry follows.
                        if (status == 45107) {
                            LogUtils2.warn("后台查询支付结果，重复上报");
                            PayRefundLogger.logFailure("UPLOAD_ERP_PAY_SDK_PAY_RESULT", status, message, e);
                        } else {
                            LogUtils2.verbose("后台查询支付结果，上报业务异常" + status + message, e);
                            // Every other API error is saved for a retry just like a network
                            // failure.
                            PayResultStore.getInstance().saveRefundResult(bean, tradeNo, "ERP_PAY_SDK_ORDER", payType, merchantType);
                            PayRefundLogger.logEvent("UPLOAD_ERP_PAY_SDK_PAY_RESULT", status, message, e);
                        }
                    }
                });
    }
}
