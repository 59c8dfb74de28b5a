/*
 * Polls the payment SDK for the outcome of refunds whose request was cached, and turns each final
 * outcome into cache changes and an upload. registerAndSchedule records the server time and asks
 * RefundUploadManager to schedule this task. fetchItems supplies the cached RefundParams and
 * upload queries one of them. upload runs the SDK status query off the main thread and passes the
 * answer to handleQueryResult, which drops settled items from PayCacheManager and, on success,
 * builds a RefundResult, stores it in RefundResultCache and sends it through the refund API. The
 * stored result is removed once the server accepts it or reports it as a duplicate, while other
 * upload failures leave it stored and schedule RefundResultUploader.
 */
package com.sankuai.erp.mcashier.business.payrefund.uploader;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.meituan.android.time.ServerTimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.api.RefundApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.util.PayCacheManager;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.NumberParser;
import com.sankuai.paycenter.scancode.OnlinePaySdkManager;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Each RefundParams item is one cached refund request whose outcome is still open until
 * handleQueryResult sees a final status for it.
 */
public class RefundResultUploadTask extends UploadScheduler.UploadTask<RefundParams> {

    public static ChangeQuickRedirect changeQuickRedirect13;

    /**
     * Static cutoff shared by all instances. It is set only in registerAndSchedule and compared in
     * upload against each item's sendRefundRequestTime, and it stays 0 until registerAndSchedule
     * first runs.
     */
    private static long serverTime;



    public static void registerAndSchedule() {
        // When PatchProxy reports a redirect for this method, accessDispatch handles the call and
        // the method returns without running its own body; the same guard opens the other methods
        // and callbacks here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect13, true, "426bb3276cc3da23948dc50251bd24e9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect13, true, "426bb3276cc3da23948dc50251bd24e9", new Class[0], Void.TYPE);
            return;
        }
        // Set before scheduleTask so that any run triggered by this call compares against the new
        // value; items sent later than this moment wait until a later registerAndSchedule call
        // moves the cutoff forward.
        serverTime = ServerTimeUtil.currentTimeMillis();
        RefundUploadManager.getInstance().scheduleTask(RefundResultUploadTask.class);
    }

    public RefundResultUploadTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect13, false, "8c625c6d5cf9a61b0ec1fc6275b65489", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect13, false, "8c625c6d5cf9a61b0ec1fc6275b65489", new Class[0], Void.TYPE);
        }
    }

    @Override
    public List<RefundParams> fetchItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect13, false, "c0cc5a2369e732a87c12de5f89bdcdba", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect13, false, "c0cc5a2369e732a87c12de5f89bdcdba", new Class[0], List.class);
        }
        // Returns the PayCacheManager list as it is. handleQueryResult removes entries from the
        // same cache only on a final status, so pending items remain in what this method returns.
        return PayCacheManager.getInstance().getRefundParams();
    }

    @Override
    public void upload(final RefundParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect13, false, "33fc248ba426bb47eaaf86c12400aa7c", 4611686018427387904L, new Class[]{RefundParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect13, false, "33fc248ba426bb47eaaf86c12400aa7c", new Class[]{RefundParams.class}, Void.TYPE);
            return;
        }
        // Only refunds requested before the recorded server time are queried
        if (params.sendRefundRequestTime > serverTime) {
            return;
        }
        LogUtils2.debug("后台查询退款结果");
        OnlinePaySdkParam param = new OnlinePaySdkParam();
        // Both ids are held as strings in RefundParams and converted to long here, with 0L passed
        // as the fallback value.
        param.setTradeNo(NumberParser.parseLong(params.tradeNo, 0L));
        param.setRefundTradeNo(NumberParser.parseLong(params.refundTradeNo, 0L));
        // The SDK status call runs inside the stream's mapping step. It therefore executes on the
        // scheduler given to subscribeOn, and the result is handled on the Android scheduler given
        // to observeOn.
        Observable.just(param)
                .map(new Func1<OnlinePaySdkParam, OnlinePaySdkParam>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public OnlinePaySdkParam call(OnlinePaySdkParam param) {
                        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "aa3aa468bb7c63312790b7ee87a712f3", 4611686018427387904L, new Class[]{OnlinePaySdkParam.class}, OnlinePaySdkParam.class)) {
                            return (OnlinePaySdkParam) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "aa3aa468bb7c63312790b7ee87a712f3", new Class[]{OnlinePaySdkParam.class}, OnlinePaySdkParam.class);
                        }
                        // Whatever getRefundStatus returns, including null, is emitted to the
                        // subscriber below and reaches handleQueryResult, which treats null as an
                        // empty answer.
                        return OnlinePaySdkManager.getInstance().getRefundStatus(param);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OnlinePaySdkParam>() {
                                           public static ChangeQuickRedirect changeQuickRedirect;

                                           @Override
                                           public void call(OnlinePaySdkParam param) {
                                               if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "217e281f1bea931b26962ebb2a22ace7", 4611686018427387904L, new Class[]{OnlinePaySdkParam.class}, Void.TYPE)) {
                                                   PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "217e281f1bea931b26962ebb2a22ace7", new Class[]{OnlinePaySdkParam.class}, Void.TYPE);
                                                   return;
                                               }
                                               // params is the captured cached item and param is
                                               // the SDK answer; both are needed because cache
                                               // removal and the saved result use the cached
                                               // fields, while the status comes from the answer.
                                               handleQueryResult(params, param);
                                           }
                                       },
                        new Action1<Throwable>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(Throwable throwable) {
                                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "29b02c52b05f559814938ac1f2f997c4", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "29b02c52b05f559814938ac1f2f997c4", new Class[]{Throwable.class}, Void.TYPE);
                                    return;
                                }
                                // Query failures only log and report; the item is left in
                                // PayCacheManager and nothing retries it from here.
                                LogUtils2.verbose(throwable);
                                PayRefundLogger.reportException("ERP_PAY_SDK_B_SCAN_C_QUERY_REFUND_RESULT", "TYPE_UNKNOWN_VERSION", "未知异常", throwable);
                            }
                        });
    }

    private void handleQueryResult(RefundParams params, OnlinePaySdkParam param) {
        if (PatchProxy.isSupport(new Object[]{params, param}, this, changeQuickRedirect13, false, "796149d0eac8def6e20016f9f89041e3", 4611686018427387904L, new Class[]{RefundParams.class, OnlinePaySdkParam.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, param}, this, changeQuickRedirect13, false, "796149d0eac8def6e20016f9f89041e3", new Class[]{RefundParams.class, OnlinePaySdkParam.class}, Void.TYPE);
            return;
        }
        // A null answer leaves the item cached, unlike the final statuses below.
        if (param == null) {
            PayRefundLogger.reportError("ERP_PAY_SDK_B_SCAN_C_QUERY_REFUND_RESULT", "ErpPaySDK B 扫 C 查询退款结果为空");
            LogUtils2.warn("后台查询退款结果为空");
            return;
        }
        int status = param.getStatus();
        if (status == ReturnBackEnum.SUCCESS.getType()) {
            LogUtils2.debug("后台查询退款结果，退款成功");
            //退款成功
            PayCacheManager.getInstance().removeRefundParams(params);
            saveRefundResult(params);
            PayRefundLogger.reportSuccess("ERP_PAY_SDK_B_SCAN_C_QUERY_REFUND_RESULT");
        } else if (status == ReturnBackEnum.BUSINESS_FAILED.getType()) {
            LogUtils2.warn("后台查询退款结果，退款失败");
            PayCacheManager.getInstance().removeRefundParams(params);
            PayRefundLogger.reportFailure("ERP_PAY_SDK_B_SCAN_C_QUERY_REFUND_RESULT", "退款失败" + param.getErrorCode() + param.getFailReason());
        } else if (status == ReturnBackEnum.REFUNDING.getType()) {
            LogUtils2.verbose("后台查询退款结果，退款中");
        } else if (status == ReturnBackEnum.BUSINESS_FAILED.getType()) {
            LogUtils2.verbose("后台查询退款结果，可逆失败。由于网络原因导致的失败");
        }
    }

    private void saveRefundResult(RefundParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect13, false, "f3409af7a5efbe26ac85c1fbca03869b", 4611686018427387904L, new Class[]{RefundParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect13, false, "f3409af7a5efbe26ac85c1fbca03869b", new Class[]{RefundParams.class}, Void.TYPE);
            return;
        }
        // Copies the order, amount, reason, version, batch and trade fields from the cached
        // request; refundTradeNo and the request time are not carried over.
        RefundResult result = new RefundResult();
        result.setOrderId(params.orderId);
        result.setRefundAmount(params.needRefundAmount);
        result.setRefundReason(params.refundReason);
        result.setOrderVersion(params.orderVersion);
        result.setBatchNo(params.batchNo);
        result.setTradeNo(params.tradeNo);
        // Stored locally before the network call so the result outlives a failed upload;
        // handleResult and the duplicate branch of handleApiError are the only places here that
        // remove it.
        RefundResultCache.getInstance().insertOrUpdate(result);
        uploadRefundResult(result);
    }

    private void uploadRefundResult(final RefundResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect13, false, "4da6a7b7053993a6fdabe0aee204cd3b", 4611686018427387904L, new Class[]{RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect13, false, "4da6a7b7053993a6fdabe0aee204cd3b", new Class[]{RefundResult.class}, Void.TYPE);
            return;
        }
        LogUtils2.debug("后台查询退款结果，上报");
        // The upload is addressed by the order id and carries the whole result; no scheduler is
        // set here, so the callbacks run on whichever thread the Observable returned by
        // refundUpload emits.
        RefundApiHolder.getRefundApi().refundUpload(result.getOrderId(), result).subscribe(new BaseSubscriber<OrderDetailRetData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleResult(OrderDetailRetData orderDetailRetData) {
                if (PatchProxy.isSupport(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "106e088d9fab19b36e78897db59edf72", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{orderDetailRetData}, this, changeQuickRedirect, false, "106e088d9fab19b36e78897db59edf72", new Class[]{OrderDetailRetData.class}, Void.TYPE);
                    return;
                }
                // A successful upload clears the local copy; the returned order detail is not
                // used.
                RefundResultCache.getInstance().removeResult(result);
                LogUtils2.debug("后台查询退款结果，上报成功");
                PayRefundLogger.reportSuccess("UPLOAD_ERP_PAY_SDK_REFUND_RESULT");
            }

            @Override
            public void handleError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "5f6ebd06b1aedd48548e0d6bd929a31a", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "5f6ebd06b1aedd48548e0d6bd929a31a", new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                LogUtils2.verbose("后台查询退款结果，上报网络异常", e);
                // A network error keeps the result in RefundResultCache and asks
                // RefundUploadManager to schedule RefundResultUploader for a later upload.
                RefundUploadManager.getInstance().scheduleTask(RefundResultUploader.class);
            }

            @Override
            public void handleApiError(Throwable e, int code, String message) {
                if (PatchProxy.isSupport(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "14e4face5328cd91e95d62346fcab67b", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e, new Integer(code), message}, this, changeQuickRedirect, false, "14e4face5328cd91e95d62346fcab67b", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // 45108: the result has already been uploaded
                if (code == 45108) {
                    LogUtils2.warn("后台查询退款结果，重复上报");
                    // Handled like success for the local copy: the server already holds the
                    // result, so keeping it would only lead to further duplicate uploads.
                    RefundResultCache.getInstance().removeResult(result);
                    PayRefundLogger.reportApiWarning("UPLOAD_ERP_PAY_SDK_REFUND_RESULT", code, message, e);
                } else {
                    LogUtils2.verbose("后台查询退款结果，上报业务异常" + code + message, e);
                    // Any other API error code keeps the result and schedules
                    // RefundResultUploader, the same path as a network error, and is reported as
                    // an error rather than a warning.
                    RefundUploadManager.getInstance().scheduleTask(RefundResultUploader.class);
                    PayRefundLogger.reportApiError("UPLOAD_ERP_PAY_SDK_REFUND_RESULT", code, message, e);
                }
            }
        });
    }
}
