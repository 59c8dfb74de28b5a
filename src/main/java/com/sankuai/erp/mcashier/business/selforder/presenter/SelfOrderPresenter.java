/*
 * Handles rejecting and accepting incoming self-service order messages for a view, with each step
 * being an asynchronous network call. Both actions show a progress dialog and then call
 * loadMsgDetail, which fetches the server copy of the message by store id and message id and runs
 * the deferred action only when that copy has status 0. Reject is a single confirm call. Accept
 * submits the order content, prints and removes the message from the view on success, and then
 * reports the outcome through confirmReceiveOrder. Many outcome paths call
 * SelfOrderNewMsgProcessService.startService2, and every request is bound to the fragment
 * lifecycle held weakly in lifecycleRef.
 */
package com.sankuai.erp.mcashier.business.selforder.presenter;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.selforder.api.CloudApiClient;
import com.sankuai.erp.mcashier.business.selforder.api.SelfHelpOrderApiProvider;
import com.sankuai.erp.mcashier.business.selforder.bean.BeforePayOrderDto;
import com.sankuai.erp.mcashier.business.selforder.bean.ConfirmDcOrderTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderConfirmTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderSubmitResponseTO;
import com.sankuai.erp.mcashier.business.selforder.push.SelfOrderNewMsgProcessService;
import com.sankuai.erp.mcashier.business.selforder.utils.SelfOrderPrintHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.lang.ref.WeakReference;

/**
 * 自助点餐
 */
public class SelfOrderPresenter extends BasePresenter<SelfOrderContract.SelfOrderMsgView> implements
        SelfOrderContract.SelfOrderMsgPresenter {
    /**
     * The fully qualified class name, used as the tag for the LogUtils2 info and error calls; the
     * debug call in confirmReceiveOrder does not pass it.
     */
    private static final String className = SelfOrderPresenter.class.getName();
    /**
     * This is read with get() at each request, so each call binds to whatever provider is still
     * reachable at that moment rather than to one captured reference.
     */
    private WeakReference<LifecycleProvider<FragmentEvent>> lifecycleRef;

    /**
     * The lifecycle is held only weakly, so this presenter does not by itself keep the fragment
     * reachable.
     */
    public SelfOrderPresenter(final LifecycleProvider<FragmentEvent> lifecycle) {
        lifecycleRef = new WeakReference<>(lifecycle);
    }

    /**
     * Rejects the order: it sends confirm with status 4 and an empty message, after loadMsgDetail
     * has seen status 0 on the server copy.
     */
    @Override
    public void rejectOrder(final SelfOrderMsg msg) {
        LogUtils2.info(className, "rejectOrder");
        // The dialog stays up through the detail lookup and the confirm call. loadMsgDetail
        // dismisses it on every path except the one that runs the callback, which leaves dismissal
        // to the callbacks below.
        getView().showProgressDialog(R.string.business_self_help_reject_order_ing, false);
        loadMsgDetail(msg, new ActionCallback() {
            @Override
            public void execute() {
                // The store id is read from AccountDelegate at call time, not when the presenter
                // is built. The reject is sent with an empty text argument.
                new ObservableCall<>(CloudApiClient.INSTANCE.getCloudApi()
                        .confirm(AccountDelegate.getInstance().getPoiId(), msg.getId(), 4, ""))
                        .bindFragment(lifecycleRef.get()).setCallback(new ObservableCall.Callback<SelfOrderConfirmTO>() {
                    @Override
                    public void onSuccess(SelfOrderConfirmTO to) {
                        LogUtils2.info(className, "rejectOrder onSuccess msg.getId() " + msg.getId());
                        LogUtils2.info(className, "rejectOrder onSuccess SelfOrderConfirmTO " + to);

                        getView().dismissProgressDialog();
                        // A null response and a response whose isResult() is false are treated
                        // alike: both show the generic reject failure text with no server detail.
                        if (to != null && to.isResult()) {
                            ToastUtils.show(ResourceUtils.getContext(),
                                    R.string.business_self_help_reject_order_success);
                        } else {
                            showRejectFailure("");
                        }
                        // This runs after both a successful and an unsuccessful result, but it is
                        // not called in either failure callback below.
                        SelfOrderNewMsgProcessService.startService2();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtils2.error(className, "rejectOrder onHttpException msg.getId() " + msg.getId());

                        getView().dismissProgressDialog();
                        showRejectFailure("");
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String message) {
                        LogUtils2.error(className, "rejectOrder onBusinessError msg.getId() " +
                                msg.getId());
                        LogUtils2.error(className, "rejectOrder onBusinessError code " + code);
                        LogUtils2.error(className, "rejectOrder onBusinessError message " + message);
                        LogUtils2.error(className, "rejectOrder onBusinessError throwable ", throwable);

                        getView().dismissProgressDialog();
                        // The server message is appended to the failure text. For example, a
                        // message "M" produces the reject failure string, then "，M", then the
                        // please-wait string.
                        showRejectFailure(message);
                    }
                }).execute();
            }
        });
    }

    /**
     * Accepts the order: it submits the message content as a pre-pay order, then reports the
     * outcome through confirm with status 2.
     */
    @Override
    public void confirmOrder(final SelfOrderMsg msg) {
        LogUtils2.info(className, "confirmOrder");
        getView().showProgressDialog(R.string.business_self_help_confirm_order_ing, false);
        loadMsgDetail(msg, new ActionCallback() {
            @Override
            public void execute() {
                // The content held in the local msg is what gets submitted. The detail fetched by
                // loadMsgDetail is used only for its status check.
                new ObservableCall<>(SelfHelpOrderApiProvider.getSelfHelpOrderApi()
                        .submitOrders(new BeforePayOrderDto(msg.getContent())))
                        .bindFragment(lifecycleRef.get())
                        .setCallback(new ObservableCall.Callback<SelfOrderSubmitResponseTO>() {
                            @Override
                            public void onSuccess(SelfOrderSubmitResponseTO to) {
                                LogUtils2.info(className, "confirmOrder onSuccess msg.getId() "
                                        + msg.getId());
                                LogUtils2.info(className, "confirmOrder onSuccess confirmInfo " + to);

                                getView().dismissProgressDialog();
                                // Printing comes before removeOrder and the toast, and uses the
                                // order id from the submit response.
                                if (to != null && to.isSuccess()) {
                                    SelfOrderPrintHelper.printOrder(msg, to.getOrderId());
                                    getView().removeOrder(msg);
                                    ToastUtils.show(ResourceUtils.getContext(),
                                            R.string.business_self_help_confirm_order_success);
                                    // The outcome is reported with status 2 and the raw confirm
                                    // info. Whether the view is refreshed afterwards depends on
                                    // that second call's callbacks.
                                    confirmReceiveOrder(msg, 2, to.getConfirmInfo());
                                } else if (to != null) {
                                    // The tips are taken from the confirm info parsed as JSON. A
                                    // null parse result falls back to an empty string, which gives
                                    // the plain failure text.
                                    ConfirmDcOrderTO confirmDcOrderTO = GsonUtils.fromJson2(to.getConfirmInfo(),
                                            ConfirmDcOrderTO.class);
                                    showConfirmFailure(confirmDcOrderTO == null ? "" : confirmDcOrderTO.getTips());
                                    // A rejected submission is still reported with the same status
                                    // 2 and raw confirm info. Only a null response skips the
                                    // report.
                                    confirmReceiveOrder(msg, 2, to.getConfirmInfo());
                                } else {
                                    //整体失败
                                    showConfirmFailure("");
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                LogUtils2.error(className, "submitOrders onHttpException msg.getId() "
                                        + msg.getId(), throwable);

                                getView().dismissProgressDialog();
                                // No confirm call is sent on a transport failure, so the server
                                // receives no outcome for this message from here.
                                showConfirmFailure("");
                            }

                            @Override
                            public void onApiFailure(Throwable throwable, int code, String message) {
                                LogUtils2.error(className, "submitOrders onBusinessError msg.getId() "
                                        + msg.getId());
                                LogUtils2.error(className, "submitOrders onBusinessError code " + code);
                                LogUtils2.error(className, "submitOrders onBusinessError message " + message);

                                getView().dismissProgressDialog();
                                // The business error message from the submit API is appended to
                                // the toast. As in onFailure, no confirm call follows.
                                showConfirmFailure(message);
                            }
                        }).execute();
            }
        });
    }

    /**
     * loadMsgDetail also calls this on every path where the action does not proceed.
     */
    @Override
    public void refreshOrders() {
        SelfOrderNewMsgProcessService.startService2();
    }

    /**
     * This call runs after confirmOrder has already dismissed the dialog and shown its toast.
     * Success restarts the message service. Both failure callbacks only log and dismiss the dialog
     * again, so the user sees nothing further.
     */
    private void confirmReceiveOrder(final SelfOrderMsg msg, int status, String message) {
        LogUtils2.debug("confirmReceiveOrderResult");
        new ObservableCall<>(CloudApiClient.INSTANCE.getCloudApi().confirm(AccountDelegate.getInstance()
                .getPoiId(), msg.getId(), status, message)).bindFragment(lifecycleRef.get()).setCallback(new ObservableCall.Callback<SelfOrderConfirmTO>() {
            @Override
            public void onSuccess(SelfOrderConfirmTO to) {
                LogUtils2.info(className, "confirmReceiveOrderResult onSuccess msg.getId() "
                        + msg.getId());
                LogUtils2.info(className, "confirmReceiveOrderResult onSuccess SelfOrderConfirmTO " + to);

                SelfOrderNewMsgProcessService.startService2();
            }

            // This callback logs at info level, unlike the business error path, and it does not
            // call startService2.
            @Override
            public void onFailure(Throwable throwable) {
                LogUtils2.info(className, "confirmReceiveOrderResult onHttpException msg.getId() "
                        + msg.getId());

                getView().dismissProgressDialog();
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                LogUtils2.error(className, "confirmReceiveOrderResult onBusinessError msg.getId() "
                        + msg.getId());
                LogUtils2.error(className, "confirmReceiveOrderResult onBusinessError code " + code);
                LogUtils2.error(className, "confirmReceiveOrderResult onBusinessError message " + message);
                LogUtils2.error(className, "confirmReceiveOrderResult onBusinessError throwable ", throwable);

                getView().dismissProgressDialog();
            }
        }).execute();
    }

    /**
     * The toast is built as the failure string, then "，" plus msg when msg is non-empty, then the
     * please-wait string. With an empty or null msg the toast is just the failure string followed
     * by the please-wait string.
     */
    private void showConfirmFailure(String msg) {
        String confirmFailure = ResourceUtils.getString(R.string.business_self_help_confirm_order_failure);
        if (!TextUtils.isEmpty(msg)) {
            confirmFailure += "，" + msg;
        }
        confirmFailure += ResourceUtils.getString(R.string.business_self_help_please_wait);
        ToastUtils.show(ResourceUtils.getContext(), confirmFailure);
    }

    /**
     * Same composition as showConfirmFailure, but it starts from the reject failure string.
     */
    private void showRejectFailure(String msg) {
        String rejectFailure = ResourceUtils.getString(R.string.business_self_help_reject_order_failure);
        if (!TextUtils.isEmpty(msg)) {
            rejectFailure += "，" + msg;
        }
        rejectFailure += ResourceUtils.getString(R.string.business_self_help_please_wait);
        ToastUtils.show(ResourceUtils.getContext(), rejectFailure);
    }

    /**
     * This gates an action on the server copy of the message. The callback runs only on success,
     * and only when the detail is non-null with status 0. Every other outcome dismisses the
     * dialog, shows a toast and calls refreshOrders.
     */
    private void loadMsgDetail(final SelfOrderMsg msg, final ActionCallback callback) {
        LogUtils2.info(className, "getMsgDetail");
        new ObservableCall<>(CloudApiClient.INSTANCE.getCloudApi().getWctDetail(AccountDelegate.getInstance()
                .getPoiId(), msg.getId())).bindFragment(lifecycleRef.get()).setCallback(new ObservableCall.Callback<SelfOrderMsg>() {
            @Override
            public void onSuccess(SelfOrderMsg detail) {
                LogUtils2.info(className, "getMsgDetail onSuccess");
                // A null callback also lands in the else branch, so a status-0 message would still
                // show the status error toast.
                if (detail != null && detail.getStatus() == 0 && callback != null) {
                    callback.execute();
                } else {
                    getView().dismissProgressDialog();
                    ToastUtils.show(ResourceUtils.getContext(),
                            R.string.business_self_order_msg_status_error);
                    refreshOrders();
                }
                // The id is logged from the returned detail, not from the local msg, and only when
                // the response body is non-null.
                if (detail != null) {
                    LogUtils2.info(className, "getMsgDetail onSuccess msg.getId() " + detail.getId());
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtils2.error(className, "getMsgDetail onHttpException", throwable);

                getView().dismissProgressDialog();
                ToastUtils.show(ResourceUtils.getContext(),
                        R.string.business_self_order_msg_network_error);
                refreshOrders();
                if (msg != null) {
                    LogUtils2.info(className, "getMsgDetail onHttpException msg.getId() " + msg.getId());
                }
            }

            @Override
            public void onApiFailure(Throwable throwable, int code, String message) {
                getView().dismissProgressDialog();
                ToastUtils.show(ResourceUtils.getContext(),
                        R.string.business_self_order_msg_network_error);
                refreshOrders();
                if (msg != null) {
                    LogUtils2.error(className, "getMsgDetail onBusinessError msg.getId() "
                            + msg.getId());
                }
                LogUtils2.error(className, "getMsgDetail onBusinessError code " + code);
                LogUtils2.error(className, "getMsgDetail onBusinessError message " + message);
                LogUtils2.error(className, "getMsgDetail onBusinessError throwable", throwable);
            }
        }).execute();
    }

    /**
     * A deferred action that loadMsgDetail runs once the server copy has passed the status check.
     * Both public actions pass their network call through it.
     */
    interface ActionCallback {
        void execute();
    }
}
