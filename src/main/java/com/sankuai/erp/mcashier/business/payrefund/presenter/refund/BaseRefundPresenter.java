/*
 * Drives a refund screen. applyRefund asks the refund API to refund an order and passes the reply
 * to the view. loadRefundResult follows the locally cached refund result for an order, and
 * refundAndUpload sends a finished refund result to the server. RefundResultCache is the shared
 * state. refundAndUpload makes sure a record exists before uploading; a successful or
 * already-reported upload removes it, while other failures keep it and schedule
 * RefundResultUploader. Each subscription is handed to addSubscription.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.refund;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.api.RefundApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundRequestData;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundResultCache;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundResultUploader;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundUploadManager;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ErrorSubscriber;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Generic over the view, so a subclass can bind any RefundContract.View2 subtype; every callback
 * reaches the view through getView().
 */
public abstract class BaseRefundPresenter<V extends RefundContract.View2> extends BasePresenter<V> implements RefundContract.Presenter<V> {
    @Override
    public void refundWithType(int refundType, String refundReason) {

    }

    @Override
    public void submitRefund(RefundParams refundParams) {

    }

    /**
     * 申请退款
     */
    @Override
    public void applyRefund(long refundAmount, String refundReason, int refundType, int orderVersion, long orderId) {
        LogUtils2.debug("ErpPay 退款");
        // The order id is not part of the request body; it travels as a separate API argument.
        RefundRequestData refundRequestData = new RefundRequestData();
        refundRequestData.setRefundType(refundType);
        refundRequestData.setRefundAmount(refundAmount);
        refundRequestData.setRefundReason(refundReason);
        refundRequestData.setOrderVersion(orderVersion);

        // Each of the three subscriber callbacks dismisses this dialog first, so it closes on
        // every outcome.
        getView().showProgressDialog(R.string.payrefund_order_refund_wait, false);
        // Results are observed on the main thread because every callback updates the view.
        Subscription refundSubscribe = RefundApiHolder.getRefundApi()
                .applyRefund(orderId, refundRequestData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderDetailRetData>() {
                    @Override
                    public void handleResult(OrderDetailRetData ret) {
                        getView().dismissProgressDialog();
                        // A null body counts as a failure and, like a network error, passes null
                        // as the error message.
                        if (null != ret) {
                            getView().showRefundSuccess(ret);
                            PayRefundLogger.reportSuccess("ERP_PAY_REFUND");
                            LogUtils2.debug("ErpPay 退款，成功");
                        } else {
                            getView().showRefundError(null);
                            VoiceAnnouncer.getInstance().announceRefundFailed();
                            LogUtils2.debug("ErpPay 退款，返回结果为空");
                            PayRefundLogger.reportFailure("ERP_PAY_REFUND",
                                    "erp-pay 退款返回结果为空");
                        }
                    }

                    @Override
                    public void handleError(Throwable e) {
                        getView().dismissProgressDialog();
                        getView().showRefundError(null);
                        VoiceAnnouncer.getInstance().announceRefundFailed();
                        LogUtils2.verbose("ErpPay 退款，网络异常", e);
                    }

                    @Override
                    public void handleApiError(Throwable e, int code, String apiMessage) {
                        getView().dismissProgressDialog();
                        // Business errors put the server's code and message into the text shown to
                        // the user.
                        getView().showRefundError(ResourceUtils.getString(R.string.payrefund_refund_failed_msg, code, apiMessage));
                        VoiceAnnouncer.getInstance().announceRefundFailed();
                        PayRefundLogger.reportError("ERP_PAY_REFUND", code, apiMessage, e);
                        LogUtils2.verbose("ErpPay 退款，业务异常"+code+apiMessage, e);
                    }
                });
        addSubscription(refundSubscribe);
    }

    /**
     * 观察退款结果
     *
     * @param orderId 订单 id
     */
    @Override
    public void loadRefundResult(final long orderId, final int orderVersion) {
        LogUtils2.debug("根据订单信息从本地数据库获取退款结果");
        // Each non-null emission of the cached record for this order reaches showRefundResult.
        Subscription subscription = RefundResultCache.getInstance()
                .observeResult(orderId)
                .filter(new Func1<RefundResult, Boolean>() {
                    @Override
                    public Boolean call(RefundResult refundResult) {
                        return null != refundResult;
                    }
                })
                .doOnNext(new Action1<RefundResult>() {
                    @Override
                    public void call(RefundResult refundResult) {
                        // The caller's version overrides the stored one. For example, with stored
                        // 3 and passed 5 the record is saved with 5, and the object sent
                        // downstream already carries 5.
                        if (orderVersion != refundResult.getOrderVersion()) {
                            refundResult.setOrderVersion(orderVersion);
                            RefundResultCache.getInstance().updateResult(refundResult);
                            LogUtils2.debug("根据订单信息从本地数据库获取退款结果，数据库中的订单版本号和传入订单版本号不相等");
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber<RefundResult>() {
                    @Override
                    public void onNext(RefundResult refundResult) {
                        getView().showRefundResult(refundResult);
                        LogUtils2.debug("根据订单信息从本地数据库获取退款结果，成功");
                    }

                    // Errors are only logged; the view is not told.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils2.verbose("根据订单信息从本地数据库获取退款结果，失败", e);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * 上报退款结果，本地无记录时先按参数创建并保存
     */
    @Override
    public void refundAndUpload(RefundResult refundResult, final RefundParams refundParams) {
        // With no local record, one is built from refundParams and saved before the upload, so a
        // failed upload still leaves a record for the scheduled uploader. refundParams is
        // dereferenced on both paths and must not be null.
        if (refundResult == null) {
            refundResult = new RefundResult();
            refundResult.setOrderId(refundParams.orderId);
            refundResult.setRefundAmount(refundParams.needRefundAmount);
            refundResult.setRefundReason(refundParams.refundReason);
            refundResult.setOrderVersion(refundParams.orderVersion);
            refundResult.setBatchNo(refundParams.batchNo);
            refundResult.setTradeNo(refundParams.tradeNo);
            RefundResultCache.getInstance().insertOrUpdate(refundResult);
        }

        // Starting at 1 allows one immediate retry. The first attempt fails, the retry runs with
        // 0, and a second network failure falls back to the scheduled uploader.
        uploadRefundResult(1, refundParams.refundReason, refundResult);
    }

    /**
     * Each call, including each retry, opens the progress dialog again.
     */
    private void uploadRefundResult(final int retryCount, final String refundReason, final RefundResult refundResult) {
        getView().showProgressDialog(R.string.payrefund_order_refund_wait, false);
        // The reason passed in replaces the stored one, and the cache is updated so that a later
        // background upload sends the same reason.
        if (!TextUtils.equals(refundReason, refundResult.getRefundReason())) {
            refundResult.setRefundReason(refundReason);
            RefundResultCache.getInstance().updateResult(refundResult);
        }
        final RefundResult finalRefundResult = refundResult;

        LogUtils2.debug("上报退款结果");
        // No observeOn here, unlike applyRefund, so the view callbacks run on whatever thread the
        // API observable emits on.
        Subscription subscription = RefundApiHolder.getRefundApi()
                .refundUpload(refundResult.getOrderId(), refundResult)
                .subscribe(new BaseSubscriber<OrderDetailRetData>() {
                    @Override
                    public void handleResult(OrderDetailRetData ret) {
                        // The server now has the result, so the local copy is dropped.
                        RefundResultCache.getInstance().removeResult(finalRefundResult);
                        getView().dismissProgressDialog();
                        getView().showRefundSuccess(ret);
                        PayRefundLogger.reportSuccess("UPLOAD_POSCASHIER_REFUND_RESULT");
                        LogUtils2.debug("上报退款结果，成功");
                    }

                    @Override
                    public void handleError(Throwable e) {
                        // Only network failures are retried here; API errors go straight to
                        // handleApiError with no retry.
                        if (retryCount <= 0) {
                            LogUtils2.verbose("退款结果上报网络异常", e);
                            RefundUploadManager.getInstance().scheduleTask(RefundResultUploader.class);
                            getView().dismissProgressDialog();
                            // The refund itself is shown as successful, because only the upload
                            // failed, as the toast says.
                            getView().showRefundSuccess(null);
                            getView().shortToast(R.string.payrefund_order_refund_success_upload_failure);
                        } else {
                            uploadRefundResult(retryCount - 1, refundReason, finalRefundResult);
                        }

                    }

                    @Override
                    public void handleApiError(Throwable e, int code, String apiMessage) {
                        // Both branches end by showing success with a null result and an
                        // upload-failure toast.
                        getView().dismissProgressDialog();
                        // 45108：退款结果已上报过
                        if (code == 45108) {
                            RefundResultCache.getInstance().removeResult(finalRefundResult);
                            PayRefundLogger.reportWarning("UPLOAD_POSCASHIER_REFUND_RESULT", code, apiMessage, e);
                            LogUtils2.warn("退款结果上报，重复上报");
                        } else {
                            LogUtils2.verbose("退款结果上报业务异常" + code + apiMessage, e);
                            getView().onUploadFailed();
                            // The record stays cached so the scheduled uploader can resend it.
                            RefundUploadManager.getInstance().scheduleTask(RefundResultUploader.class);
                            PayRefundLogger.reportError("UPLOAD_POSCASHIER_REFUND_RESULT",
                                    code, apiMessage, e);
                        }

                        getView().showRefundSuccess(null);
                        getView().shortToast(R.string.payrefund_refund_success_upload_failure);
                    }
                });
        addSubscription(subscription);
    }

}
