package com.sankuai.erp.mcashier.business.refund.presenter;

import com.sankuai.erp.mcashier.business.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundResultCache;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundResultUploader;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundUploadManager;
import com.sankuai.erp.mcashier.business.refund.api.RefundApi;
import com.sankuai.erp.mcashier.business.refund.dto.RefundRequestData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Refunds through the server (POST /api/v1/payments/{orderId}/refund) and reports refunds made by
 * the POS cashier (POST .../refund/upload); a report that cannot be sent is left to the background
 * uploader. Code 45108: the refund was reported already.
 */
public class RefundPresenter extends BasePresenter<RefundContract.View> implements RefundContract.Presenter {
    private static final int CODE_REFUND_UPLOADED = 45108;
    private RefundApi refundApi;
    private int latestOrderVersion = -1;

    private RefundApi api() {
        if (refundApi == null) {
            refundApi = RetrofitManager.getDefault().create(RefundApi.class);
        }
        return refundApi;
    }

    @Override
    public void loadOrderDetail(long orderId, int orderVersion) {
        latestOrderVersion = orderVersion;
    }

    @Override
    public void submitRefund(long amount, String reason, int refundWay, int orderVersion, long orderId) {
        RefundRequestData data = new RefundRequestData();
        data.setRefundAmount(amount);
        data.setRefundReason(reason);
        data.setRefundType(refundWay);
        data.setOrderVersion(latestOrderVersion >= 0 ? latestOrderVersion : orderVersion);
        addSubscription(api().applyRefund(orderId, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderDetailRetData>() {
                    @Override
                    public void handleResult(OrderDetailRetData result) {
                        getView().goRefundCompletePage(result);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        getView().showRefundErrorTips(null);
                    }

                    @Override
                    public void handleApiError(Throwable e, int code, String message) {
                        getView().showRefundErrorTips(message);
                    }
                }));
    }

    @Override
    public void uploadRefundResult(RefundResult refundResult) {
        RefundResultCache.getInstance().insertOrUpdate(refundResult);
        getView().onGetPosRefundResultSuccess(refundResult);
    }

    @Override
    public void uploadRefund(final int retry, final String reason, final RefundResult refundResult) {
        refundResult.setRefundReason(reason);
        addSubscription(api().refundUpload(refundResult.getOrderId(), refundResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderDetailRetData>() {
                    @Override
                    public void handleResult(OrderDetailRetData result) {
                        RefundResultCache.getInstance().removeResult(refundResult);
                        getView().goRefundCompletePage(result);
                    }

                    @Override
                    public void handleError(Throwable e) {
                        failed(null);
                    }

                    @Override
                    public void handleApiError(Throwable e, int code, String message) {
                        if (code == CODE_REFUND_UPLOADED) {
                            RefundResultCache.getInstance().removeResult(refundResult);
                            getView().goRefundCompletePage(null);
                        } else {
                            failed(message);
                        }
                    }

                    private void failed(String message) {
                        if (retry > 0) {
                            uploadRefund(retry - 1, reason, refundResult);
                            return;
                        }
                        getView().statisticUploadRefundResultFailure();
                        RefundUploadManager.getInstance().scheduleTask(RefundResultUploader.class);
                        getView().showRefundErrorTips(message);
                    }
                }));
    }
}
