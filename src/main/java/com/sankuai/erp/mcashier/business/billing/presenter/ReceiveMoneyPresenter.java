/*
 * Drives a screen that takes one typed-in amount, applies an optional discount and auto oddment,
 * and collects payment for it. A single BillingDto is created or restored in onCreate, changed by
 * setAmount and applyDiscount, recalculated through BillingUtils, and summarised back to the view
 * as formatted strings. On a pay click it submits the bill to the order API, then either finishes
 * at once when nothing is owed or hands a PayBean to the payment helper. Some API error codes open
 * the completion screen or resync the setting config and recompute the bill. The bill is written
 * to the instance-state bundle so a recreated screen can restore it.
 */
package com.sankuai.erp.mcashier.business.billing.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.order.api.OrderApiProvider;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundHelper;
import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.sniffer.BusinessTypes;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderType;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.UniqueIdUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.PayTimeHelper;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.math.BigDecimal;

import rx.Observable;

public class ReceiveMoneyPresenter extends BasePresenter<BillingContract.View> implements BillingContract.Presenter {
    private static final String TAG = ReceiveMoneyPresenter.class.getSimpleName();
    /**
     * Bundle key under which onSaveInstanceState stores the bill and restoreBilling reads it back.
     */
    private static final String SAVE_DATA_KEY = ReceiveMoneyPresenter.class.getName() + "_save_data";
    private static final String SAVE_PAYMENT_TYPE_KEY = ReceiveMoneyPresenter.class.getName() + "_save_payment_type";

    /**
     * The one bill this presenter edits and submits; null until onCreate runs, which getBilling
     * triggers lazily.
     */
    private BillingDto billing;
    /**
     * Held in a field so the listener can remove itself from syncTask once the config sync ends.
     */
    private AbstractSyncTask.TaskListener<SettingConfigDto> configSyncCallback;
    /**
     * Set only while a config sync started by syncConfig is running, and cleared by the listener
     * when that sync completes, is cancelled or fails.
     */
    private AbstractSyncTask<SettingConfigDto> syncTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A restored bill that was already the last paid order closes the screen, so none of the
        // setup below runs.
        if (restoreBilling(savedInstanceState)) {
            return;
        }

        // Stays non-null when a saved bill was restored but is not the last paid order; that bill
        // keeps its local id and is only re-typed and recalculated below.
        if (billing == null) {
            billing = new BillingDto();
            //生成本地订单id
            billing.localId = UniqueIdUtils.generateUniqueId();
        }

        billing.type = OrderBusinessTypeEnum.RECEIVE_MONEY;
        // Derives needPayAmount from the amount, discount and oddment, so the bill is consistent
        // before the view first reads it.
        BillingUtils.calculateNeedPay(billing);
        StatisticsHelper.setOrderId(billing.localId);
    }

    @Override
    public BillingDto getBilling() {
        // Calling onCreate(null) skips the restore and builds a fresh bill with a new local id.
        if (billing == null) {
            onCreate(null);
        }
        return billing;
    }

    @Override
    public void applyDiscount(DiscountDto discount) {
        BillingUtils.setPrimaryDiscount(billing, discount);
        refreshPayInfo2();
    }

    @Override
    public void setAmount(BigDecimal amount) {
        amount = amount.multiply(new BigDecimal(100));
        getBilling().amount = amount.longValue();
        refreshPayInfo2();
    }

    /**
     * Returns true only when the screen has been told to exit; a null bundle or a missing saved
     * bill returns false so onCreate builds a new one.
     */
    private boolean restoreBilling(Bundle saveInstanceState) {
        if (saveInstanceState == null) {
            return false;
        }
        billing = (BillingDto) saveInstanceState.getSerializable(SAVE_DATA_KEY);

        if (billing != null && BillingUtils.isLastLocalId(billing.localId)) {
            getView().exit(); //最后支付订单,不用重试
            return true;
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (billing != null) {
            outState.putSerializable(SAVE_DATA_KEY, billing);
        }
    }

    /**
     * Recalculates needPayAmount first, because every string passed to the view is built from the
     * updated bill.
     */
    private void refreshPayInfo2() {
        BillingUtils.calculateNeedPay(billing);
        DiscountDto discount = BillingUtils.findEffectiveDiscount(billing);

        // Chooses between the no-discount and discount tip depending on whether BillingUtils finds
        // an effective discount.
        String discountTip = ResourceUtils.getContext().getString(R.string.business_billing_receive_money_discount_no);
        if (discount != null) {
            discountTip = ResourceUtils.getContext().getString(R.string.business_billing_receive_money_discount_yes);
        }

        String info1 = ResourceUtils.getString(R.string.business_billing_receive_money_discount_info_1,
                AmountUtils.formatAmount(billing.amount, false));

        getView().refreshPayInfo(
                AmountUtils.formatAmount(billing.needPayAmount, true),
                info1,
                buildDiscountDescription(billing),
                discountTip);
    }

    /**
     * Joins the discount text and the oddment text, separated by "、" when a discount exists;
     * returns an empty string when there is neither.
     */
    private String buildDiscountDescription(BillingDto billing) {
        DiscountDto discount = BillingUtils.findEffectiveDiscount(billing);
        StringBuffer info23 = new StringBuffer();
        //折扣描述
        if (discount != null) {
            switch (discount.prefType) {
                // prefValue is formatted as an amount taken off the bill.
                case 13:
                    //减20.00元
                    String value = AmountUtils.formatAmount(discount.prefValue, true);
                    info23.append(ResourceUtils.getString(R.string.business_billing_receive_money_discount_info_2, value));
                    break;
                case 7:
                    //8.5折,减20.00元
                    double t = discount.prefValue * 0.1;
                    String discountStr = AmountUtils.formatDecimal(t, 1);
                    String amountLess = AmountUtils.formatAmount(billing.discountAmount, true);
                    info23.append(ResourceUtils.getString(R.string.business_billing_receive_money_discount_info_3, discountStr, amountLess));
                    break;
            }
        }

        //抹零描述
        if (billing.autoOddment != null && billing.autoOddment.oddment != 0) {
            if (discount != null) {
                info23.append("、");
            }
            //抹去0.55元
            String oddment = AmountUtils.formatAmount(Math.abs(billing.autoOddment.oddment), true);
            info23.append(ResourceUtils.getString(R.string.business_billing_receive_money_discount_info_4, billing.autoOddment.oddment > 0 ? "-" : "+", oddment));
        }
        return info23.toString();
    }

    public void submitAmountOrder2(final BaseActivity activity, final McashierPayTypeGroup paymentType) {
        LogUtils2.info(TAG, "submitAmountOrder");
        // Rejects a zero or negative amount and a negative amount due; an amount due of exactly
        // zero is allowed and finishes without payment below.
        if (getBilling().amount <= 0 || getBilling().needPayAmount < 0) {
            ToastUtils.show(ResourceUtils.getAppContext(), R.string.business_billing_receive_money_more_then_zero);
            return;
        }

        //请稍等
        LogUtils2.info(TAG, "submitAmountOrder-http");
        // The progress dialog cannot be dismissed by the user; every callback path closes it
        // except the smart-app pay path.
        getView().showProgressDialog(ResourceUtils.getString(R.string.business_payment_submit_order_please_wait), false);
        Observable<OrderRetData> po = OrderApiProvider.getOrderApi().submitAmountOrder(
                OrderApiProvider.buildBillingParams(billing));

        new ObservableCall<OrderRetData>(po)
                .bindActivity(activity)
                .setCallback(new ObservableCall.Callback<OrderRetData>() {
                    @Override
                    public void onSuccess(OrderRetData orderRetData) {
                        // A null body counts as a failure: it is reported and toasted, and no
                        // order id is stored.
                        if (orderRetData == null) {
                            LogUtils2.error(TAG, "submitAmountOrder->orderRetData==null");
                            getView().dismissProgressDialog();
                            ToastUtils.show(ResourceUtils.getAppContext(), R.string.common_error_net_null);
                            BusinessTypes.receipt.reportFailure("rm_create_order", "null");
                            return;
                        }
                        //提交成功
                        billing.orderId = orderRetData.getOrderId();
                        billing.orderVersion = orderRetData.getOrderVersion();
                        // When discounts or oddment leave nothing to pay, the bill is marked as
                        // cash and sent straight to the completion screen.
                        if (billing.needPayAmount <= 0) {
                            getView().dismissProgressDialog();
                            //无需支付
                            billing.checkoutTime = orderRetData.getCreateTime();   //支付时间
                            billing.orderNoOrTableNo = orderRetData.getOrderNo();
                            billing.payType = McashierPayTypeGroup.CASH;
                            Router.build("/payment/PaymentCompleteActivity")
                                    .with("bundle_key_billing", billing)
                                    .go(activity);
                            getView().exit();
                        } else {
                            //去支付
                            if(!AppType.isSmart()) {
                                getView().dismissProgressDialog();
                            }
                            LogUtils2.error(TAG, "submitAmountOrder->go to pay");
                            final PayBean payBean = BillingUtils.buildPayBean(billing, OrderType.RECEIVE);
                            // Builds the PayBean from the updated bill and starts the chosen pay
                            // type directly.
                            payBean.notShowFetchTradeNoDialog = true;
                            PayRefundHelper.newInstance(activity).setPayBean(payBean).selectPayType(paymentType);
                        }

                        // Reached for both the zero-due path and the pay path, but not for a null
                        // body.
                        BusinessTypes.receipt.reportSuccess("rm_create_order");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        getView().dismissProgressDialog();
                        ToastUtils.show(ResourceUtils.getAppContext(), R.string.common_error_default);
                        VoiceAnnouncer.getInstance().announcePayFailed();
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String message) {
                        getView().dismissProgressDialog();
                        // Shows the server message when there is one and falls back to the default
                        // error text otherwise.
                        ToastUtils.show(ResourceUtils.getAppContext(), TextUtils.isEmpty(message) ? ResourceUtils.getContext().getString(R.string.common_error_default) : message);
                        LogUtils2.error(TAG, "submitAmountOrder-onBusinessError->" + message);

                        // This code sends the current bill to the completion screen; codes 41400
                        // and 41003 resync the setting config instead, and any other code only
                        // shows the toast and writes the log.
                        if (code == 45107) {
                            BusinessTypes.receipt.reportError("rm_create_order", "repay", "" + code, throwable.getMessage());
                            Router.build("/payment/PaymentCompleteActivity")
                                    .with("bundle_key_billing", billing)
                                    .go(activity);
                        } else if (code == 41400 || code == 41003) {
                            syncConfig();
                            BusinessTypes.receipt.reportError("rm_create_order", "biz", "" + code, throwable.getMessage());
                            VoiceAnnouncer.getInstance().announcePayFailed();
                        }
                    }
                }).execute();
    }

    @Override
    public void onPayBtnClick(BaseActivity activity, McashierPayTypeGroup paymentType,
                              boolean hasExceedQuickPayLinmit, boolean hasActuallyInputAny) {
        LogUtils2.error(TAG, "onPayBtnClick->" + hasExceedQuickPayLinmit + "," + paymentType + "," + hasActuallyInputAny);
        // Below the quick-pay limit, the QR-code type opens the table card page and every other
        // type asks for input; no order is submitted.
        if (!hasExceedQuickPayLinmit) {
            if (paymentType.getCode() == McashierPayTypeGroup.QR_CODE.getCode()) {
                Router.build("mcashier://erp.mcashier/tablecard").go(activity);
            } else {
                ToastUtils.show(ResourceUtils.getAppContext(), R.string.business_billing_receive_money_please_input);
            }
            return;
        }

        // With no real input yet, the calculator keyboard is evaluated first and the order is
        // submitted only if calculate() returns true.
        if (!hasActuallyInputAny) {
            if (getView().getCalculatorKeyBoard().calculate()) {
                submitAmountOrder2(activity, paymentType);
            }
        } else {
            submitAmountOrder2(activity, paymentType);
        }

        // Runs after either submit branch, whatever calculate() returned.
        startPayment(activity, paymentType);
    }

    /**
     * Records the chosen pay type and a fixed set of path strings, then hands the record to
     * PayTimeHelper.launchPay.
     */
    private void startPayment(Activity activity, McashierPayTypeGroup paymentType) {
        //跳转支付，支付方式一定要，一笔订单进入到支付流程时。
        PayTimeHelper.PayTimeRecord record = PayTimeHelper.newPayTimeRecord();
        record.payType = paymentType;
        record.callbackUrl = "c_5444wvub";
        record.bankCardPath = "b_fk0vzncc";
        record.alipayPath = "b_k6yu5riy";
        record.qrCodePath = "b_xsmaak9d";
        record.cashPath = "b_5rjwo2gj";
        PayTimeHelper.launchPay(activity, record);
    }

    private void syncConfig() {
        LogUtils2.error(TAG, "syncConfig->");
        String syncTip = ResourceUtils.getString(R.string.business_home_update_config);
        // Unlike the submit dialog, this one can be dismissed by the user.
        getView().showProgressDialog(syncTip, true);
        configSyncCallback = new AbstractSyncTask.TaskListener<SettingConfigDto>() {
            @Override
            public void onComplete(SettingConfigDto result) {
                //更新内存中的账单
                BillingUtils.calculateNeedPay(billing);
                refreshPayInfo2();
                getView().dismissProgressDialog();
                clearCallbacks();
                BusinessTypes.receipt.reportSuccess("rm_sync_config");
                LogUtils2.error(TAG, "syncConfig->onComplete");
            }

            @Override
            public void onCancel() {
                getView().dismissProgressDialog();
                clearCallbacks();
                BusinessTypes.receipt.reportFailure("rm_sync_config", "cancel");
            }

            @Override
            public void onError(Throwable e) {
                getView().dismissProgressDialog();
                clearCallbacks();
                BusinessTypes.receipt.reportError("rm_sync_config", "error", e.getMessage());
            }

            // Detaches the listener and drops both references only if syncTask has been assigned;
            // if it is still null, nothing is removed.
            private void clearCallbacks() {
                if (syncTask != null) {
                    syncTask.removeListener(configSyncCallback);
                    configSyncCallback = null;
                    syncTask = null;
                }
            }
        };

        // The returned task is kept so the listener can later remove itself from it.
        syncTask = BusinessSyncManager.getInstance().syncSettingConfig(configSyncCallback);
    }
}
