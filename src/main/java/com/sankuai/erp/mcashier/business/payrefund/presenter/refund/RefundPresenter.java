/*
 * Runs a refund through an online pay SDK for a presenter whose view shows progress, errors and
 * the refund outcome. refundWithType loads a degrade strategy and then tells the view to reset or
 * to complete, based on PayCacheManager.shouldRefundByOriginRoad. submitRefund looks in a local
 * cache for an earlier refund of the same trade. If there is none, executeRefund caches the new
 * refund with its refund trade number and then calls the SDK. If there is one, queryPreviousRefund
 * asks the SDK for the earlier refund's status, and handlePreviousRefundResult finishes it, stops,
 * or clears it and sends the new request. Cached records are removed through clearRefundRecord,
 * and outcomes of a new refund that keep the record call
 * RefundResultUploadTask.registerAndSchedule.
 */
package com.sankuai.erp.mcashier.business.payrefund.presenter.refund;

import rx.Observable;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.uploader.RefundResultUploadTask;
import com.sankuai.erp.mcashier.business.payrefund.util.PayCacheManager;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.net.BaseSubscriber;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.NumberParser;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.paycenter.scancode.OnlinePaySdkManager;
import com.sankuai.paycenter.scancode.contants.ReturnBackEnum;
import com.sankuai.paycenter.scancode.param.OnlinePaySdkParam;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Abstract presenter, generic over a RefundContract.View2 view. getView, addSubscription and
 * refundAndUpload are not declared in this class and come from BaseRefundPresenter or its
 * contracts.
 */
public abstract class RefundPresenter<V extends RefundContract.View2> extends BaseRefundPresenter<V>
        implements RefundContract.Presenter<V> {
    /**
     * Static ChangeQuickRedirect that the PatchProxy guards in this class's own methods read; each
     * anonymous class below declares its own changeQuickRedirect for its guards.
     */
    public static ChangeQuickRedirect redirect;

    public RefundPresenter() {
        // The constructor has no arguments to forward, so an empty Object array and an empty Class
        // array are passed; nothing follows the dispatch, so no return is needed.
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "369895a7940b4097af5fe36f2d2c97b6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "369895a7940b4097af5fe36f2d2c97b6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void refundWithType(final int payType, final String tradeNo) {
        // When PatchProxy.isSupport is true for this method, the call and its boxed arguments go
        // to PatchProxy.accessDispatch and the body below is skipped; the same guard opens most
        // methods in this class and its anonymous handlers.
        if (PatchProxy.isSupport(new Object[]{new Integer(payType), tradeNo}, this, redirect, false, "b79e9096c525a9187be5dede8f3afbff", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(payType), tradeNo}, this, redirect, false, "b79e9096c525a9187be5dede8f3afbff", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        LogUtils2.debug("\u662f\u5426\u9700\u8981\u8d70 ErpPaySDK \u9000\u6b3e");
        // The dialog is shown before the asynchronous fetch; of the three handlers below, only
        // handleError dismisses it.
        getView().showProgressDialog(R.string.payrefund_order_refund_wait, false);
        // The subscription is handed to addSubscription rather than kept in a local variable.
        addSubscription(PayCacheManager.getInstance()
                .fetchDegradeStrategy()
                .subscribe(new BaseSubscriber<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleResult(Boolean aBoolean) {
                        if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "c5d8a5ac6fb48104688eac43e995bda3", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "c5d8a5ac6fb48104688eac43e995bda3", new Class[]{Boolean.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.debug("\u662f\u5426\u9700\u8981\u8d70 ErpPaySDK \u9000\u6b3e\uff0c\u6210\u529f");

                        // True makes the view reset through onRefundReset; false makes it finish
                        // through onCompleteRefund.
                        boolean shouldRefundByOriginRoad = PayCacheManager.shouldRefundByOriginRoad(payType, tradeNo);
                        if (shouldRefundByOriginRoad) {
                            getView().onRefundReset();
                        } else {
                            getView().onCompleteRefund();
                        }
                    }

                    @Override
                    public void handleError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "165ee8b63b295b823dce4220ed73dc2e", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "165ee8b63b295b823dce4220ed73dc2e", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        getView().dismissProgressDialog();
                        getView().shortToast(R.string.common_error_default);
                        LogUtils2.verbose("\u662f\u5426\u9700\u8981\u8d70 ErpPaySDK \u9000\u6b3e\uff0c\u7f51\u7edc\u5f02\u5e38", throwable);
                    }

                    @Override
                    public void handleApiError(Throwable throwable, int i, String s) {
                        if (PatchProxy.isSupport(new Object[]{throwable, new Integer(i), s}, this, changeQuickRedirect, false, "8bbafe307af1057df6441700e31c239d", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable, new Integer(i), s}, this, changeQuickRedirect, false, "8bbafe307af1057df6441700e31c239d", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.verbose("\u662f\u5426\u9700\u8981\u8d70 ErpPaySDK \u9000\u6b3e\uff0c\u4e1a\u52a1\u5f02\u5e38" + i + s, throwable);
                        boolean shouldRefundByOriginRoad = PayCacheManager.shouldRefundByOriginRoad(payType, tradeNo);
                        if (shouldRefundByOriginRoad) {
                            getView().onRefundReset();
                        } else {
                            getView().onCompleteRefund();
                        }
                    }
                }));
    }

    @Override
    public void submitRefund(final RefundParams refundParams) {
        if (PatchProxy.isSupport(new Object[]{refundParams}, this, redirect, false, "d68d2a62fac9e02771d825254f4b9a14", 4611686018427387904L, new Class[]{RefundParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refundParams}, this, redirect, false, "d68d2a62fac9e02771d825254f4b9a14", new Class[]{RefundParams.class}, Void.TYPE);
            return;
        }

        LogUtils2.debug("ErpPaySDK \u9000\u6b3e");
        ResourceUtils.schedule(Schedulers.io(), new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d807335c155dfe71a44f42e599947890", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d807335c155dfe71a44f42e599947890", new Class[0], Void.TYPE);
                    return;
                }

                // A cached record means an earlier refund of this trade may not have finished
                RefundParams params = PayCacheManager.getInstance()
                        .findRefundParams(refundParams.tradeNo);
                if (params == null) {
                    LogUtils2.debug("ErpPaySDK \u9000\u6b3e\uff0c\u672c\u5730\u6ca1\u6709\u8be5\u6d41\u6c34\u7684\u9000\u6b3e\u8bb0\u5f55\uff0c\u8d70\u6b63\u5e38\u7684\u9000\u6b3e\u6d41\u7a0b");
                    // With no cached record, the new request goes straight to executeRefund, which
                    // caches it before calling the SDK.
                    executeRefund(refundParams);
                } else {
                    LogUtils2.debug("ErpPaySDK \u9000\u6b3e\uff0c\u672c\u5730\u6709\u8be5\u6d41\u6c34\u7684\u9000\u6b3e\u8bb0\u5f55\uff0c\u67e5\u8be2\u9000\u6b3e\u662f\u5426\u6210\u529f");
                    // The cached record and the new request are both passed on, so the new request
                    // can still be sent if the earlier one turns out to have failed.
                    queryPreviousRefund(params, refundParams);
                }
            }
        });
    }

    /**
     * Builds a status query from the cached record's tradeNo and refundTradeNo, parsed to long
     * with 0L as the second argument. For example, a cached tradeNo of "1001" and refundTradeNo of
     * "2002" produce a query for trade 1001, refund 2002.
     */
    private void queryPreviousRefund(RefundParams params, RefundParams currentRefundParams) {
        if (PatchProxy.isSupport(new Object[]{params, currentRefundParams}, this, redirect, false, "6a68c15ef64959b7e6575003d2d9a13f", 4611686018427387904L, new Class[]{RefundParams.class, RefundParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{params, currentRefundParams}, this, redirect, false, "6a68c15ef64959b7e6575003d2d9a13f", new Class[]{RefundParams.class, RefundParams.class}, Void.TYPE);
            return;
        }
        LogUtils2.debug("\u67e5\u8be2\u524d\u4e00\u6b21\u9000\u6b3e\u72b6\u6001");
        final OnlinePaySdkParam param = new OnlinePaySdkParam();
        param.setTradeNo(NumberParser.parseLong(params.tradeNo, 0L));
        param.setRefundTradeNo(NumberParser.parseLong(params.refundTradeNo, 0L));
        // subscribeOn(Schedulers.io()) runs the SDK status call in the background, and
        // observeOn(AndroidSchedulers.mainThread()) delivers the result and error handlers on the
        // main thread, where they touch the view.
        Observable.just(param)
                .map(new Func1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object o) {
                        return queryStatus((OnlinePaySdkParam) o);
                    }

                    // Returns whatever getRefundStatus returns, which may be null;
                    // handlePreviousRefundResult treats null as its own case.
                    public OnlinePaySdkParam queryStatus(OnlinePaySdkParam param) {
                        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "169b21ba62bc1b065f6c8d0ec0534a76", 4611686018427387904L, new Class[]{OnlinePaySdkParam.class}, OnlinePaySdkParam.class)) {
                            return (OnlinePaySdkParam) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "169b21ba62bc1b065f6c8d0ec0534a76", new Class[]{OnlinePaySdkParam.class}, OnlinePaySdkParam.class);
                        }
                        return OnlinePaySdkManager.getInstance()
                                .getRefundStatus(param);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onResult((OnlinePaySdkParam) o);
                    }

                    public void onResult(OnlinePaySdkParam param) {
                        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "3787a52e3e76b3e0df515823301bd097", 4611686018427387904L, new Class[]{OnlinePaySdkParam.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "3787a52e3e76b3e0df515823301bd097", new Class[]{OnlinePaySdkParam.class}, Void.TYPE);
                            return;
                        }
                        // Passes the cached record and the current request, both captured from the
                        // enclosing method, together with the SDK's answer.
                        handlePreviousRefundResult(params, currentRefundParams, param);
                    }
                }, new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4c84cbc7c384aae95da5ca79419e7443", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4c84cbc7c384aae95da5ca79419e7443", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // When the query itself fails, the record is kept and no new refund is
                        // sent, the same as for a NETWORK_FAILED status.
                        LogUtils2.verbose("\u67e5\u8be2\u524d\u4e00\u6b21\u9000\u6b3e\u72b6\u6001\uff0c\u5931\u8d25", throwable);
                        getView().shortToast(R.string.common_error_check_net);
                        getView().dismissProgressDialog();

                        // The exception is reported under the same event key as the outcomes in
                        // handlePreviousRefundResult, so query failures and query results are
                        // grouped together.
                        PayRefundLogger.reportException("ERP_PAY_SDK_B_SCAN_C_QUERY_REFUND_RESULT", "TYPE_UNKNOWN_VERSION", "\u672a\u77e5\u5f02\u5e38", throwable);
                    }
                });
    }

    /**
     * Decides what happens to a cached earlier refund once its status is known. Null,
     * BUSINESS_FAILED and any unlisted status clear the record and send the current request.
     * SUCCESS or REFUNDING clear it and finish with the earlier params. NETWORK_FAILED keeps it
     * and sends nothing.
     */
    private void handlePreviousRefundResult(final RefundParams previousRefundParams, final RefundParams currentRefundParams, OnlinePaySdkParam param) {
        if (PatchProxy.isSupport(new Object[]{previousRefundParams, currentRefundParams, param}, this, redirect, false, "f7daac9fa089fb88aa52514bcc978d07", 4611686018427387904L, new Class[]{RefundParams.class, RefundParams.class, OnlinePaySdkParam.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{previousRefundParams, currentRefundParams, param}, this, redirect, false, "f7daac9fa089fb88aa52514bcc978d07", new Class[]{RefundParams.class, RefundParams.class, OnlinePaySdkParam.class}, Void.TYPE);
            return;
        }
        // A null answer is treated as having no usable earlier refund, so the record is dropped
        // and the flow continues as if nothing had been cached.
        if (param == null) {
            clearRefundRecord(previousRefundParams);
            executeRefund(currentRefundParams);

            PayRefundLogger.reportError("ERP_PAY_SDK_B_SCAN_C_QUERY_REFUND_RESULT", "ErpPaySDK B \u626b C \u67e5\u8be2\u9000\u6b3e\u7ed3\u679c\u4e3a\u7a7a");
            LogUtils2.warn("\u5904\u7406\u524d\u4e00\u6b21\u9000\u6b3e\u7ed3\u679c\uff0c\u4e3a\u7a7a");
            return;
        }
        int status = param.getStatus();
        // The earlier refund counts as done. refundAndUpload gets previousRefundParams, not the
        // current request, and no new SDK refund is sent, so the current request's amount and
        // reason are not used on this path.
        if (status == ReturnBackEnum.SUCCESS.getType() || status == ReturnBackEnum.REFUNDING.getType()) {
            LogUtils2.debug("\u5904\u7406\u524d\u4e00\u6b21\u9000\u6b3e\u7ed3\u679c\uff0c\u6210\u529f");

            clearRefundRecord(previousRefundParams);

            refundAndUpload((RefundResult) null, previousRefundParams);

            PayRefundLogger.reportSuccess("ERP_PAY_SDK_B_SCAN_C_QUERY_REFUND_RESULT");
        } else if (status == ReturnBackEnum.BUSINESS_FAILED.getType()) {
            clearRefundRecord(previousRefundParams);

            executeRefund(currentRefundParams);

            String refundErrorMsg = "\u9000\u6b3e\u5931\u8d25" + param.getErrorCode() + param.getFailReason();
            LogUtils2.warn("\u5904\u7406\u524d\u4e00\u6b21\u9000\u6b3e\u7ed3\u679c\uff0c" + refundErrorMsg);

            PayRefundLogger.reportFailure("ERP_PAY_SDK_B_SCAN_C_QUERY_REFUND_RESULT", refundErrorMsg);
        } else if (status == ReturnBackEnum.NETWORK_FAILED.getType()) {
            getView().shortToast(R.string.common_error_check_net);
            getView().dismissProgressDialog();
            LogUtils2.verbose("\u5904\u7406\u524d\u4e00\u6b21\u9000\u6b3e\u7ed3\u679c\uff0c\u7f51\u7edc\u5f02\u5e38");
        } else {
            clearRefundRecord(previousRefundParams);

            executeRefund(currentRefundParams);

            LogUtils2.verbose("\u5904\u7406\u524d\u4e00\u6b21\u9000\u6b3e\u7ed3\u679c\uff0c\u672a\u77e5\u72b6\u6001");
        }
    }

    /**
     * Builds the SDK request from refundParams. The reason is copied as is, tradeNo is parsed to
     * long with 0L as the second argument, and the paid amount is needRefundAmount cast to int.
     */
    private void executeRefund(final RefundParams refundParams) {
        if (PatchProxy.isSupport(new Object[]{refundParams}, this, redirect, false, "c6523154bde6f4fb54f3933206bcaa0a", 4611686018427387904L, new Class[]{RefundParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refundParams}, this, redirect, false, "c6523154bde6f4fb54f3933206bcaa0a", new Class[]{RefundParams.class}, Void.TYPE);
            return;
        }
        LogUtils2.debug("\u6267\u884c\u6b64\u6b21 ErpPaySDK \u9000\u6b3e\u64cd\u4f5c");
        // Shows the progress dialog again; each outcome handled below dismisses it, except SUCCESS
        // or REFUNDING, which go on to refundAndUpload.
        getView().showProgressDialog(R.string.payrefund_order_refund_wait, false);

        final OnlinePaySdkParam refundParam = new OnlinePaySdkParam();
        refundParam.setRefundReason(refundParams.refundReason);
        refundParam.setTradeNo(NumberParser.parseLong(refundParams.tradeNo, 0L));
        refundParam.setPayed((int) refundParams.needRefundAmount);
        // The refund is cached with its refund trade number before the SDK call, so an unfinished refund can be queried later
        addSubscription(PayCacheManager.getInstance()
                .fetchOnlinePaySdkParam()
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        onSdkParam((OnlinePaySdkParam) o);
                    }

                    public void onSdkParam(OnlinePaySdkParam param) {
                        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "87ff1a278e0b726f53b527c1c931aa9b", 4611686018427387904L, new Class[]{OnlinePaySdkParam.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "87ff1a278e0b726f53b527c1c931aa9b", new Class[]{OnlinePaySdkParam.class}, Void.TYPE);
                            return;
                        }
                        refundParam.setRefundTradeNo(param.getTradeNo());
                    }
                })
                .flatMap(new Func1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object param) {
                        return toObservable((OnlinePaySdkParam) param);
                    }

                    public Observable<Object> toObservable(OnlinePaySdkParam param) {
                        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "7e4befbb86a4e7a49cdd6b9ce21599f9", 4611686018427387904L, new Class[]{OnlinePaySdkParam.class}, Observable.class)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "7e4befbb86a4e7a49cdd6b9ce21599f9", new Class[]{OnlinePaySdkParam.class}, Observable.class);
                        }
                        return Observable.just(new Object());
                    }
                })
                .doOnNext(new Action1<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object object) {
                        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "4100b5731487fab2fa4682a4ec905a4f", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "4100b5731487fab2fa4682a4ec905a4f", new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
                        refundParams.refundTradeNo = String.valueOf(refundParam.getRefundTradeNo());
                        PayCacheManager.getInstance()
                                .addRefundParams(refundParams);
                    }
                })
                .map(new Func1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Object call(Object object) {
                        return refund(object);
                    }

                    public OnlinePaySdkParam refund(Object object) {
                        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, "692eb22eeea0228b00c61b66ccc5b342", 4611686018427387904L, new Class[]{Object.class}, OnlinePaySdkParam.class)) {
                            return (OnlinePaySdkParam) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, "692eb22eeea0228b00c61b66ccc5b342", new Class[]{Object.class}, OnlinePaySdkParam.class);
                        }
                        return OnlinePaySdkManager.getInstance()
                                .onlineRefund(refundParam);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<OnlinePaySdkParam>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void handleResult(OnlinePaySdkParam onlinePaySdkParam) {
                        if (PatchProxy.isSupport(new Object[]{onlinePaySdkParam}, this, changeQuickRedirect, false, "921984d3ad4ac6fd431ebcb3b8bb37d3", 4611686018427387904L, new Class[]{OnlinePaySdkParam.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{onlinePaySdkParam}, this, changeQuickRedirect, false, "921984d3ad4ac6fd431ebcb3b8bb37d3", new Class[]{OnlinePaySdkParam.class}, Void.TYPE);
                            return;
                        }
                        handleRefundResult(refundParams, onlinePaySdkParam);
                    }

                    // Any record already cached by the doOnNext step is left in place. The view
                    // shows the network error text, and the upload task is registered and
                    // scheduled.
                    @Override
                    public void handleError(Throwable throwable) {
                        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "6bfdc08eff588f2bd5ad81cbfe1eda03", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "6bfdc08eff588f2bd5ad81cbfe1eda03", new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        getView().dismissProgressDialog();
                        getView().showRefundError(ResourceUtils.getContext()
                                .getString(R.string.common_error_check_net));
                        RefundResultUploadTask.registerAndSchedule();
                    }

                    // The server message s is shown to the user as is. The code i and message are
                    // reported, and the upload task is scheduled, with the cached record left in
                    // place.
                    @Override
                    public void handleApiError(Throwable throwable, int i, String s) {
                        if (PatchProxy.isSupport(new Object[]{throwable, new Integer(i), s}, this, changeQuickRedirect, false, "b6a7453b450e3cf9ce02ddf71d08a54b", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{throwable, new Integer(i), s}, this, changeQuickRedirect, false, "b6a7453b450e3cf9ce02ddf71d08a54b", new Class[]{Throwable.class, Integer.TYPE, String.class}, Void.TYPE);
                            return;
                        }
                        LogUtils2.verbose("\u652f\u4ed8\u5931\u8d25 " + i + s, throwable);
                        getView().dismissProgressDialog();
                        getView().showRefundError(s);
                        PayRefundLogger.reportApiError("ERP_PAY_SDK_REFUND", i, s, throwable);
                        RefundResultUploadTask.registerAndSchedule();
                    }
                }));
    }

    /**
     * Maps the SDK refund result to the view and the cache. SUCCESS or REFUNDING and
     * BUSINESS_FAILED remove the cached record. A null result, NETWORK_FAILED and any other status
     * keep it and call RefundResultUploadTask.registerAndSchedule.
     */
    private void handleRefundResult(final RefundParams refundParams, OnlinePaySdkParam onlinePaySdkParam) {
        if (PatchProxy.isSupport(new Object[]{refundParams, onlinePaySdkParam}, this, redirect, false, "56c2222973607776cbddc0b7ff1dfc34", 4611686018427387904L, new Class[]{RefundParams.class, OnlinePaySdkParam.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refundParams, onlinePaySdkParam}, this, redirect, false, "56c2222973607776cbddc0b7ff1dfc34", new Class[]{RefundParams.class, OnlinePaySdkParam.class}, Void.TYPE);
            return;
        }
        // With no result, the view gets a null error message, and the record stays cached for a
        // later query.
        if (onlinePaySdkParam == null) {
            getView().dismissProgressDialog();
            getView().showRefundError((String) null);
            RefundResultUploadTask.registerAndSchedule();

            PayRefundLogger.reportError("ERP_PAY_SDK_REFUND", "erp-pay-sdk \u9000\u6b3e\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a");
            LogUtils2.warn("\u6267\u884c\u6b64\u6b21 ErpPaySDK \u9000\u6b3e\u64cd\u4f5c\uff0cerp-pay-sdk \u9000\u6b3e\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a");
            return;
        }
        int status = onlinePaySdkParam.getStatus();
        // The record is cleared before refundAndUpload, which receives a null RefundResult
        // together with these params.
        if (status == ReturnBackEnum.SUCCESS.getType() || status == ReturnBackEnum.REFUNDING.getType()) {
            clearRefundRecord(refundParams);
            refundAndUpload((RefundResult) null, refundParams);
            PayRefundLogger.reportSuccess("ERP_PAY_SDK_REFUND");
            LogUtils2.debug("\u6267\u884c\u6b64\u6b21 ErpPaySDK \u9000\u6b3e\u64cd\u4f5c\uff0c\u6210\u529f");
        } else if (status == ReturnBackEnum.NETWORK_FAILED.getType()) {
            getView().dismissProgressDialog();
            getView().showRefundError(ResourceUtils.getString(R.string.common_error_check_net));
            RefundResultUploadTask.registerAndSchedule();

            LogUtils2.warn("\u6267\u884c\u6b64\u6b21 ErpPaySDK \u9000\u6b3e\u64cd\u4f5c\uff0c\u9000\u6b3e\u53ef\u9006\u5931\u8d25\u3002\u7531\u4e8e\u7f51\u7edc\u539f\u56e0\u5bfc\u81f4\u7684\u5931\u8d25");
        } else if (status == ReturnBackEnum.BUSINESS_FAILED.getType()) {
            clearRefundRecord(refundParams);

            getView().dismissProgressDialog();
            getView().showRefundError(onlinePaySdkParam.getFailReason());
            PayRefundLogger.reportFailure("ERP_PAY_SDK_REFUND", "\u9000\u6b3e\u4e0d\u53ef\u9006\u5931\u8d25\u3002\u4e1a\u52a1\u539f\u56e0\u5bfc\u81f4\u7684\u5931\u8d25" + onlinePaySdkParam.getFailReason());

            LogUtils2.warn("\u6267\u884c\u6b64\u6b21 ErpPaySDK \u9000\u6b3e\u64cd\u4f5c\uff0c\u9000\u6b3e\u4e0d\u53ef\u9006\u5931\u8d25\u3002\u4e1a\u52a1\u539f\u56e0\u5bfc\u81f4\u7684\u5931\u8d25" + onlinePaySdkParam.getFailReason());
        } else {
            getView().dismissProgressDialog();
            getView().showRefundError(onlinePaySdkParam.getFailReason());
            RefundResultUploadTask.registerAndSchedule();

            PayRefundLogger.reportFailure("ERP_PAY_SDK_REFUND", "\u672a\u77e5\u9000\u6b3e\u72b6\u6001" + onlinePaySdkParam.getFailReason());
            LogUtils2.warn("\u6267\u884c\u6b64\u6b21 ErpPaySDK \u9000\u6b3e\u64cd\u4f5c\uff0c\u672a\u77e5\u9000\u6b3e\u72b6\u6001" + onlinePaySdkParam.getFailReason());
        }
    }

    /**
     * Every caller passes the same RefundParams object that was cached by executeRefund or found
     * by findRefundParams; how the record is matched is up to PayCacheManager.removeRefundParams.
     */
    private void clearRefundRecord(RefundParams refundParams) {
        if (PatchProxy.isSupport(new Object[]{refundParams}, this, redirect, false, "3c8e8a422b884e8a43aeed4354ea4990", 4611686018427387904L, new Class[]{RefundParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refundParams}, this, redirect, false, "3c8e8a422b884e8a43aeed4354ea4990", new Class[]{RefundParams.class}, Void.TYPE);
            return;
        }
        PayCacheManager.getInstance()
                .removeRefundParams(refundParams);
    }
}
