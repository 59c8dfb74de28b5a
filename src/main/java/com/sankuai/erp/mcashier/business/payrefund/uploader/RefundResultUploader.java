/*
 * Posts locally cached refund results to the refund API in the background. A result is removed
 * from RefundResultCache once the server accepts it or once it is given up. upload and the static
 * uploadResult both reach doUploadResult, whose request runs on the io scheduler and whose
 * callbacks run on the Android main thread. A reply the code treats as a version mismatch calls
 * fetchOrderBillDetail, which copies the fresh order version into the result, saves it and uploads
 * again with the retry flag off, so one chain resyncs at most once. Other API errors raise a
 * per-result counter kept in the cache until it reaches 19.
 */
package com.sankuai.erp.mcashier.business.payrefund.uploader;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.api.RefundApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.util.List;

/**
 * 退款后置结果上传 {@link UploadScheduler}
 */
public class RefundResultUploader extends UploadScheduler.UploadTask<RefundResult> {

    /**
     * Static hook shared by every PatchProxy.isSupport check in this class; when a check reports a
     * replacement, the arguments go to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RefundResultUploader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97ae0641a87f4cafddcafa914908e12a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97ae0641a87f4cafddcafa914908e12a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Entry point for an immediate upload; needFetchDetail becomes doUploadResult's
     * retryOnVersion, so passing false turns a version-mismatch reply into an ordinary counted
     * error.
     */
    public static void uploadResult(RefundResult refundResult, boolean needFetchDetail) {
        doUploadResult(refundResult, needFetchDetail);
    }

    /**
     * 同步订单详情
     */
    public static void syncOrderDetail(RefundResult refundResult) {
        // Fetches the current order detail and, on success, uploads the result again with the
        // version resync turned off.
        fetchOrderBillDetail(refundResult);
    }

    @Override
    public void upload(RefundResult refundResult) {
        if (PatchProxy.isSupport(new Object[]{refundResult}, this, changeQuickRedirect, false, "e76fdee74563557d261c818b8a29a1b8", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refundResult}, this, changeQuickRedirect, false, "e76fdee74563557d261c818b8a29a1b8", new Class[]{RefundResult.class}, Void.TYPE);
        } else {
            // Passes true so that a first version-mismatch reply can still trigger one resync of
            // the order detail.
            RefundResultUploader.uploadResult(refundResult, true);
        }
    }

    @Override
    public List<RefundResult> fetchItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8cbe466c1ede209c45581e5b56c31c9", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8cbe466c1ede209c45581e5b56c31c9", new Class[0], List.class);
        }
        // Every result still in RefundResultCache counts as pending; in this class a result leaves
        // the cache only on success, on the duplicate reply, or at the retry limit.
        return RefundResultCache.getInstance().getAllResults();
    }

    /**
     * retryOnVersion decides whether code 45008 fetches the order detail again; the result object
     * itself is changed and written back to the cache on counted failures.
     */
    private static void doUploadResult(final RefundResult result, final boolean retryOnVersion) {
        if (PatchProxy.isSupport(new Object[]{result, new Byte(retryOnVersion ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ce6b387a4991ca8f50beb25813674dbc", 4611686018427387904L, new Class[]{RefundResult.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result, new Byte(retryOnVersion ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "ce6b387a4991ca8f50beb25813674dbc", new Class[]{RefundResult.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        LogUtils2.debug("退款结果后台上报");
        // The order id and the full result are both passed to refundUpload; the request runs on
        // the io scheduler and the subscriber callbacks run on the main thread.
        RefundApiHolder.getRefundApi().refundUpload(result.getOrderId(), result)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderDetailRetData>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleResult(OrderDetailRetData orderDetailRetData) {
                        if (PatchProxy.isSupport(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "dd85cd7cf254071d0de85b5c9c1aeed6", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "dd85cd7cf254071d0de85b5c9c1aeed6", new Class[]{OrderDetailRetData.class}, Void.TYPE);
                            return;
                        }
                        // Dropping the accepted result from the cache keeps fetchItems from
                        // returning it again.
                        RefundResultCache.getInstance().removeResult(result);
                        PayRefundLogger.logSuccess("BACKGROUND_UPLOAD_POSCASHIER_REFUND_RESULT");
                        LogUtils2.debug("退款结果后台上报成功");
                    }

                    @Override
                    public void handleError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f7fe748a28dd496c84fcee6bc90e1887", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f7fe748a28dd496c84fcee6bc90e1887", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Network failures are only logged: the result stays in the cache
                        // unchanged and its upload counter is not raised, so they never count
                        // toward the limit of 19.
                        LogUtils2.verbose("退款结果后台上报网络异常", e);
                    }

                    @Override
                    public void handleApiError(Throwable error, int code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{error, new Integer(code), msg}, this, changeQuickRedirect, false, "0546e1a7924495e030db3a814b71bbcc", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{error, new Integer(code), msg}, this, changeQuickRedirect, false, "0546e1a7924495e030db3a814b71bbcc", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        // Code 45108 is handled as a duplicate upload: the result is removed from
                        // the cache just as on success.
                        if (code == 45108) {
                            LogUtils2.warn("退款结果后台上报重复");
                            RefundResultCache.getInstance().removeResult(result);
                            PayRefundLogger.logDuplicate("BACKGROUND_UPLOAD_POSCASHIER_REFUND_RESULT", code, msg, error);
                        } else if (code == 45008 && retryOnVersion) {
                            // Reached only while retryOnVersion is true; this path leaves the
                            // upload counter alone, and the follow-up upload passes false, so a
                            // second 45008 falls into the counted branch below.
                            LogUtils2.warn("退款结果上报订单版本不一致，重新拉取订单信息");
                            RefundResultUploader.syncOrderDetail(result);
                            PayRefundLogger.logVersionMismatch("BACKGROUND_UPLOAD_POSCASHIER_REFUND_RESULT", code, msg, error);
                        } else {
                            //其它异常
                            result.setBackgroundUploadCount(result.getBackgroundUploadCount() + 1);
                            // Example: a result already at 18 becomes 19 here and is dropped from
                            // the cache; one at 5 becomes 6 and updateResult saves the new count
                            // for the next attempt.
                            if (result.getBackgroundUploadCount() == 19) {
                                RefundResultCache.getInstance().removeResult(result);
                            } else {
                                RefundResultCache.getInstance().updateResult(result);
                            }
                            LogUtils2.verbose("退款结果后台上报异常" + code + msg, error);
                            PayRefundLogger.logError("BACKGROUND_UPLOAD_POSCASHIER_REFUND_RESULT", code, msg, error);
                        }
                    }
                });
    }

    /**
     * Refreshes the result's order version from the server and chains one non-retrying upload;
     * failures and empty replies are only logged, leaving the cached result with its old version.
     */
    private static void fetchOrderBillDetail(RefundResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, null, changeQuickRedirect, true, "d3b4ea81ffc0e4f8a4329987c6f33098", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, null, changeQuickRedirect, true, "d3b4ea81ffc0e4f8a4329987c6f33098", new Class[]{RefundResult.class}, Void.TYPE);
            return;
        }
        RefundApiHolder.getRefundApi().getOrderBillDetailInfo(result.getOrderId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OrderDetailRetData>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleResult(OrderDetailRetData data) {
                        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "bba0b9eac0e4dbf9427fdd890a08b43a", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "bba0b9eac0e4dbf9427fdd890a08b43a", new Class[]{OrderDetailRetData.class}, Void.TYPE);
                            return;
                        }
                        // An empty reply ends the chain without another upload; the result stays
                        // in the cache as it was.
                        if (data == null) {
                            PayRefundLogger.logMessage("GET_ORDER_BILL_DETAIL_INFO", "获取订单信息为空");
                            LogUtils2.warn("退款结果上报订单版本不一致，重新拉取订单信息为空");
                            return;
                        }
                        result.setOrderVersion(data.getOrderVersion());
                        // Saving before the upload keeps the new version in the cache even if the
                        // follow-up upload fails and the result is sent again later.
                        RefundResultCache.getInstance().insertOrUpdate(result);
                        // false here stops another 45008 reply from looping back into this fetch.
                        RefundResultUploader.uploadResult(result, false);

                        PayRefundLogger.logSuccess("GET_ORDER_BILL_DETAIL_INFO");
                        LogUtils2.debug("退款结果上报订单版本不一致，重新拉取订单成功");
                    }

                    @Override
                    public void handleError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "64e55a080768bf4c63083ac597a22346", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "64e55a080768bf4c63083ac597a22346", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.verbose("退款结果上报订单版本不一致，重新拉取订单网络异常", e);
                    }

                    @Override
                    public void handleApiError(Throwable error, int code, String msg) {
                        if (PatchProxy.isSupport(new Object[]{error, new Integer(code), msg}, this, changeQuickRedirect, false, "7ed60eeb8a614fc7f6ac461b97b4f302", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{error, new Integer(code), msg}, this, changeQuickRedirect, false, "7ed60eeb8a614fc7f6ac461b97b4f302", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        // API errors on the fetch are logged but neither counted nor retried here.
                        LogUtils2.verbose("退款结果上报订单版本不一致，重新拉取订单业务异常" + code + msg, error);
                        PayRefundLogger.logError("GET_ORDER_BILL_DETAIL_INFO", code, msg, error);
                    }
                });
    }
}
