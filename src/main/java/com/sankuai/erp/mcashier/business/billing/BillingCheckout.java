/*
 * Submits a billing order and then starts payment for it. submitAndPay first recomputes the amount
 * owed, then fetches a pickup number and writes it into the shared BillingDto before the order is
 * submitted. On success it copies the order id and version back into that same object, then either
 * routes straight to the payment-complete page or builds a PayBean from it for PayRefundHelper.
 * Server errors carrying certain codes lead either to the complete page or to syncConfig, which
 * refreshes the setting config and recomputes the amount. The caller's BillingDto is changed in
 * place throughout, so it ends up holding the order's results.
 */
package com.sankuai.erp.mcashier.business.billing;

import android.text.TextUtils;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.utils.OpenOrderLogger;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundHelper;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.PickupNoRetData;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import rx.functions.Func1;

/**
 * 开单：提交订单并发起支付
 */
public class BillingCheckout {
    /**
     * Static redirect slot checked at the top of each method; a reported redirect sends the call
     * through accessDispatch and skips the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag, set to the class's fully qualified name in the static block unless that block is
     * redirected.
     */
    private static String TAG;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2e1e112538be6a464825f211a0b24ef2", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2e1e112538be6a464825f211a0b24ef2", new Class[0], void.class);
        } else {
            TAG = BillingCheckout.class.getName();
        }
    }

    /**
     * Hosts the progress dialog, is bound to the network call and is the context for routing and
     * payment.
     */
    private BaseActivity activity;
    /**
     * Shared, mutable bill: pickup number, order id, version, checkout data and needPayAmount are
     * all written into this object.
     */
    private BillingDto billingDto;

    /**
     * Kept only while a config sync is running, so its listener can be removed; both fields are
     * assigned in syncConfig and cleared together by clearCallback.
     */
    private AbstractSyncTask<SettingConfigDto> configSyncTask;
    private AbstractSyncTask.TaskListener<SettingConfigDto> configSyncCallback;

    public BillingCheckout(BaseActivity activity, BillingDto billingDto) {
        if (PatchProxy.isSupport(new Object[]{activity, billingDto}, this, changeQuickRedirect, false, "b85aab0c40a2c15b99c40836a8206091", 6917529027641081856L, new Class[]{BaseActivity.class, BillingDto.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, billingDto}, this, changeQuickRedirect, false, "b85aab0c40a2c15b99c40836a8206091", new Class[]{BaseActivity.class, BillingDto.class}, void.class);
            return;
        }
        this.activity = activity;
        this.billingDto = billingDto;
    }

    /**
     * Static factory with the same effect as the constructor.
     */
    public static BillingCheckout create(BaseActivity activity, BillingDto billingDto) {
        if (PatchProxy.isSupport(new Object[]{activity, billingDto}, null, changeQuickRedirect, true, "247351c7959bc7ddbd3b730e0610b513", 4611686018427387904L, new Class[]{BaseActivity.class, BillingDto.class}, BillingCheckout.class)) {
            return (BillingCheckout) PatchProxy.accessDispatch(new Object[]{activity, billingDto}, null, changeQuickRedirect, true, "247351c7959bc7ddbd3b730e0610b513", new Class[]{BaseActivity.class, BillingDto.class}, BillingCheckout.class);
        }
        return new BillingCheckout(activity, billingDto);
    }

    public void submitAndPay(McashierPayTypeGroup payType) {
        if (PatchProxy.isSupport(new Object[]{payType}, this, changeQuickRedirect, false, "eca06ff0c8e7c4091923dab82fab05f0", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{payType}, this, changeQuickRedirect, false, "eca06ff0c8e7c4091923dab82fab05f0", new Class[]{McashierPayTypeGroup.class}, void.class);
            return;
        }
        LogUtils2.info(TAG, "pay:0");
        // Recomputed on every call because onSuccess branches on needPayAmount, and syncConfig may
        // have changed the settings it depends on.
        BillingUtils.calculateNeedPay(billingDto);
        activity.showProgressDialog(ResourceUtils.getString(R.string.business_payment_submit_order_please_wait), false);

        // 先获取取单号，再提交订单
        rx.Observable<OrderRetData> submitPipe = OrderApiProvider.getOrderApi().getPickupNo()
                .flatMap(new Func1<PickupNoRetData, rx.Observable<OrderRetData>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public rx.Observable<OrderRetData> call(PickupNoRetData pickupNoRetData) {
                        if (PatchProxy.isSupport(new Object[]{pickupNoRetData}, this, changeQuickRedirect, false, "5958d28f5b40174f50748689d1f8ca7f", 4611686018427387904L, new Class[]{PickupNoRetData.class}, rx.Observable.class)) {
                            return (rx.Observable<OrderRetData>) PatchProxy.accessDispatch(new Object[]{pickupNoRetData}, this, changeQuickRedirect, false, "5958d28f5b40174f50748689d1f8ca7f", new Class[]{PickupNoRetData.class}, rx.Observable.class);
                        }
                        // A null pickup result leaves billingDto.pickupNo unchanged, and the order
                        // is still submitted.
                        if (pickupNoRetData != null) {
                            billingDto.pickupNo = pickupNoRetData.getPickupNo();
                        }
                        // Runs inside flatMap, so the billing params are built only after the
                        // pickup number is stored, which makes sure it is included in the
                        // submitted order.
                        return OrderApiProvider.getOrderApi().submitBillingOrder(OrderApiProvider.buildBillingParams(billingDto));
                    }
                });

        LogUtils2.info(TAG, "pay:0-1");
        // The callback below splits the outcome: onSuccess gets the created order, onFailure gets
        // an error with no code, and onApiFailure gets a code and message that choose what happens
        // next.
        new ObservableCall<>(submitPipe).bindActivity(activity).setCallback(new ObservableCall.Callback<OrderRetData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(OrderRetData data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "0e9e3d82f153d992426b2a31ae15d3c2", 4611686018427387904L, new Class[]{OrderRetData.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "0e9e3d82f153d992426b2a31ae15d3c2", new Class[]{OrderRetData.class}, void.class);
                    return;
                }
                // Dismissed at once; the later dismiss calls in the branches below repeat it.
                activity.dismissProgressDialog();
                OpenOrderLogger.logInfo("OPEN_ORDER_BILLING_SUBMIT_ORDER");
                // Id and version go into billingDto so that both the complete page and the PayBean
                // built from it refer to the order just created.
                billingDto.orderId = data.getOrderId();
                billingDto.orderVersion = data.getOrderVersion();
                // Nothing left to pay, for example needPayAmount 0 when discounts cover the whole
                // bill: no payment flow runs, and the bill goes to the complete page recorded as
                // cash with the server's create time and order number.
                if (billingDto.needPayAmount <= 0) {
                    LogUtils2.info(TAG, "pay:1");
                    activity.dismissProgressDialog();
                    billingDto.checkoutTime = data.getCreateTime();
                    billingDto.orderNoOrTableNo = data.getOrderNo();
                    billingDto.payType = McashierPayTypeGroup.CASH;
                    com.sankuai.erp.component.router.api.Router.build("/payment/PaymentCompleteActivity")
                            .with("bundle_key_billing", billingDto)
                            .go(activity);
                } else {
                    LogUtils2.info(TAG, "pay:2");
                    // Only non-smart app types dismiss the dialog here; on smart devices it stays
                    // up while payment starts.
                    if (!AppType.isSmart()) {
                        activity.dismissProgressDialog();
                    }

                    // The PayBean is built from the updated billingDto as a BILLING order, and the
                    // caller's payType chooses the payment method through PayRefundHelper.
                    PayBean payBean = BillingUtils.buildPayBean(billingDto, OrderType.BILLING);
                    payBean.notShowFetchTradeNoDialog = true;
                    PayRefundHelper.newInstance(activity).setPayBean(payBean).selectPayType(payType);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "84b577af0552c991d358ba7d874750ab", 4611686018427387904L, new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "84b577af0552c991d358ba7d874750ab", new Class[]{Throwable.class}, void.class);
                    return;
                }
                // Errors without an API code announce a payment failure by voice, close the dialog
                // and show the default error toast.
                stopVoiceAndDismiss();
                ToastUtils.show(ResourceUtils.getContext(), R.string.common_error_default);
            }

            @Override
            public void onApiFailure(Throwable e, int code, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{e, new Integer(code), errorMessage}, this, changeQuickRedirect, false, "49b57f29591e8b72f15a70be7bc0d358", 4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{e, new Integer(code), errorMessage}, this, changeQuickRedirect, false, "49b57f29591e8b72f15a70be7bc0d358", new Class[]{Throwable.class, Integer.TYPE, String.class}, void.class);
                    return;
                }
                LogUtils2.error(TAG, "pay", e);
                OpenOrderLogger.logError("OPEN_ORDER_BILLING_SUBMIT_ORDER", code, errorMessage, e);
                // Shows the server's message when it is non-empty; a null or "" message falls back
                // to the default error string.
                ToastUtils.showMessage(ResourceUtils.getContext(),
                        TextUtils.isEmpty(errorMessage) ? ResourceUtils.getResources().getString(R.string.common_error_default) : errorMessage);

                // The code decides the follow-up: 45107 opens the complete page with billingDto as
                // it stands, 41400 or 41003 refresh the settings, and any other code only closes
                // the dialog. No branch resubmits the order, so the user has to call submitAndPay
                // again.
                if (code == 45107) {
                    // 该错误码直接进入支付完成页
                    com.sankuai.erp.component.router.api.Router.build("/payment/PaymentCompleteActivity")
                            .with("bundle_key_billing", billingDto)
                            .go(activity);
                } else if (code == 41400 ||
                        code == 41003) {
                    // 重新同步配置
                    stopVoiceAndDismiss();
                    syncConfig();
                } else {
                    activity.dismissProgressDialog();
                }
            }
        }).execute();
    }

    /**
     * Shared by onFailure and the settings-refresh branch: it announces the pay failure, then
     * closes the dialog.
     */
    private void stopVoiceAndDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b41986d6690fcdb99b0aa1da5aa43040", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b41986d6690fcdb99b0aa1da5aa43040", new Class[0], void.class);
            return;
        }
        VoiceAnnouncer.getInstance().announcePayFailed();
        activity.dismissProgressDialog();
    }

    /**
     * Shows a progress dialog, starts a setting-config sync through BusinessSyncManager and
     * listens for its result. On completion it saves the config and recomputes needPayAmount
     * without restarting payment. Every outcome (complete, cancel, error) ends with clearCallback
     * detaching the listener.
     */
    private void syncConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "050ae4bc20f17cf0e5bbd215bc1e3358", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "050ae4bc20f17cf0e5bbd215bc1e3358", new Class[0], void.class);
            return;
        }
        LogUtils2.info(TAG, "syncConfig");
        activity.showProgressDialog(ResourceUtils.getString(R.string.business_home_update_config), true);
        // The listener is stored in a field before the task starts, so clearCallback can remove
        // this exact instance from the task.
        configSyncCallback = new AbstractSyncTask.TaskListener<SettingConfigDto>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(SettingConfigDto data) {
                // Has no redirect check of its own and simply forwards to onSettingsLoaded.
                onSettingsLoaded(data);
            }

            public void onSettingsLoaded(SettingConfigDto dto) {
                if (PatchProxy.isSupport(new Object[]{dto}, this, changeQuickRedirect, false, "f1eaff64c85ea6d57f505bdcf00e8851", 4611686018427387904L, new Class[]{SettingConfigDto.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{dto}, this, changeQuickRedirect, false, "f1eaff64c85ea6d57f505bdcf00e8851", new Class[]{SettingConfigDto.class}, void.class);
                    return;
                }
                // The config is saved first, then billingDto's amount owed is recomputed, so the
                // next submitAndPay starts from the refreshed values.
                SettingConfigStore.getInstance().saveSettingConfig(dto);
                BillingUtils.calculateNeedPay(billingDto);
                clearCallback();
                LogUtils2.info(TAG, "syncConfig.onComplete");
            }

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54f26764566dfa1a15dc2ecb938037ab", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "54f26764566dfa1a15dc2ecb938037ab", new Class[0], void.class);
                    return;
                }
                // A cancelled sync only closes the dialog; billingDto is left as it was.
                activity.dismissProgressDialog();
                clearCallback();
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "59cb75488ee2a1681e5e562db586ff15", 4611686018427387904L, new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "59cb75488ee2a1681e5e562db586ff15", new Class[]{Throwable.class}, void.class);
                    return;
                }
                // Sync errors are logged and the dialog is closed; the settings stay as they were
                // before the sync.
                LogUtils2.error(TAG, "syncConfig.onError", e);
                activity.dismissProgressDialog();
                clearCallback();
            }

            private void clearCallback() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e1a8af236c886ac7d2636a351aaef9ef", 4611686018427387904L, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e1a8af236c886ac7d2636a351aaef9ef", new Class[0], void.class);
                    return;
                }
                // Guarded on configSyncTask, so a second call, made after both fields were
                // cleared, does nothing.
                if (configSyncTask != null) {
                    LogUtils2.info(TAG, "syncConfig.clearCallBack");
                    // The listener is removed before the references are dropped, because once the
                    // fields are null the task can no longer be reached.
                    configSyncTask.removeListener(configSyncCallback);
                    configSyncCallback = null;
                    configSyncTask = null;
                }
            }
        };

        // The returned task is kept so clearCallback can later detach configSyncCallback from it.
        configSyncTask = BusinessSyncManager.getInstance().syncSettingConfig(configSyncCallback);
    }
}
