/*
 * Uploads locally stored payment results to the backend as a background task and prunes the local
 * store according to the outcome. fetchItems supplies the records held in PayResultStore, and
 * upload sends one record's fields to the payment API's finished call for its order. A success
 * reply or a duplicate reply removes the record. Other API errors raise its background upload
 * count and then either save it or drop it at the limit, while network errors leave it untouched.
 */
package com.sankuai.erp.mcashier.business.payrefund.uploader;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.PayResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoredPayResultUploader extends UploadScheduler.UploadTask<PayResult> {
    /**
     * Patch redirect checked by each PatchProxy call below; when a check reports support, the call
     * is handed to PatchProxy instead of running the body here.
     */
    public static ChangeQuickRedirect patchRedirect;

    public StoredPayResultUploader() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "48ca7bbb9a61be1b14e801e915a59dcf", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "48ca7bbb9a61be1b14e801e915a59dcf", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void upload(final PayResult payResult) {
        // A patched call returns right after dispatch, so none of the upload below runs.
        if (PatchProxy.isSupport(new Object[]{payResult}, this, patchRedirect, false, "9884f54d0db3742fd6a101d6fa6a5dd1", 4611686018427387904L, new Class[]{PayResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payResult}, this, patchRedirect, false, "9884f54d0db3742fd6a101d6fa6a5dd1", new Class[]{PayResult.class}, Void.TYPE);
            return;
        }
        LogUtils2.debug("支付结果后台上报");
        // The request body carries seven fields of the record, while the order id is passed on its
        // own as the first argument of finished.
        Map<String, Object> body = new HashMap<>();
        body.put("type", payResult.getType());
        body.put("payed", payResult.getPayed());
        body.put("changeOddment", payResult.getChangeOddment());
        body.put("tradeNo", payResult.getTradeNo());
        body.put("batchNo", payResult.getBatchNo());
        body.put("orderVersion", payResult.getOrderVersion());
        body.put("merchantType", payResult.getMerchantType());

        // The network request runs on the IO scheduler, and every handler below runs on the
        // Android main thread.
        PaymentApiHolder.getPaymentApi().finished(payResult.getOrderId(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<PaymentResult>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void handleResult(PaymentResult paymentResult) {
                        if (PatchProxy.isSupport(new Object[]{paymentResult}, this, patchRedirect, false, "c79499ed805623faf85711f4f2ee9ea0", 4611686018427387904L, new Class[]{PaymentResult.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{paymentResult}, this, patchRedirect, false, "c79499ed805623faf85711f4f2ee9ea0", new Class[]{PaymentResult.class}, Void.TYPE);
                            return;
                        }
                        // The record is deleted only after the server acknowledges it, so
                        // fetchItems can still return it until then.
                        PayResultStore.getInstance().delete(payResult);
                        PayRefundLogger.logSuccess("BACKGROUND_UPLOAD_POSCASHIER_PAY_RESULT");
                        LogUtils2.debug("支付结果后台上报成功");
                    }

                    @Override
                    public void handleError(Throwable t) {
                        if (PatchProxy.isSupport(new Object[]{t}, this, patchRedirect, false, "425585919f6fb022e7b59b666599f7c5", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t}, this, patchRedirect, false, "425585919f6fb022e7b59b666599f7c5", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // The store is not changed here, so the record keeps its current count and
                        // stays available for fetchItems to return again.
                        LogUtils2.verbose("支付结果后台上报网络异常", t);
                    }

                    @Override
                    public void handleApiError(Throwable t, int apiCode, String message) {
                        if (PatchProxy.isSupport(new Object[]{t, new Integer(apiCode), message}, this, patchRedirect, false, "ee29f5544ceeccad84575e679bfd43f9", 4611686018427387904L, new Class[]{Throwable.class, int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{t, new Integer(apiCode), message}, this, patchRedirect, false, "ee29f5544ceeccad84575e679bfd43f9", new Class[]{Throwable.class, int.class, String.class}, Void.TYPE);
                            return;
                        }
                        // The server already has this result, so the local record can be dropped
                        if (apiCode == 45107) {
                            LogUtils2.warn("支付结果后台上报重复");
                            PayResultStore.getInstance().delete(payResult);
                            PayRefundLogger.logWarning("BACKGROUND_UPLOAD_POSCASHIER_PAY_RESULT", apiCode, message, t);
                        } else {
                            // Only API errors other than the duplicate code count toward the
                            // limit. For example, a record at count 18 fails, becomes 19 and is
                            // deleted, while one at count 5 becomes 6 and the new count is written
                            // with updateInDb.
                            payResult.setBackgroundUploadCount(payResult.getBackgroundUploadCount() + 1);
                            if (payResult.getBackgroundUploadCount() == 19){
                                PayResultStore.getInstance().delete(payResult);
                            } else {
                                PayResultStore.getInstance().updateInDb(payResult);
                            }
                            LogUtils2.verbose("支付结果后台上报异常" + apiCode + message, t);
                            PayRefundLogger.logFailure("BACKGROUND_UPLOAD_POSCASHIER_PAY_RESULT", apiCode, message, t);
                        }
                    }
                });
    }

    @Override
    public List<PayResult> fetchItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eaa1b2fb9b41c8a3450a958bfee28440", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eaa1b2fb9b41c8a3450a958bfee28440", new Class[0], List.class);
        }
        // Returns the store's full list, so every pending record is offered for upload rather than
        // a subset.
        return PayResultStore.getInstance().getAllResults();
    }
}
