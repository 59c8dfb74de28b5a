/*
 * Drives a refund form: it takes a RefundParams from the fragment arguments, shows the refundable
 * amount, lets the user pick between original-route and cash refund, and checks the entered amount
 * before asking for confirmation. After the confirm dialog it hands control to the subclass
 * through onRefundConfirmed, while the presenter calls back into onCompleteRefund, onRefundReset,
 * showRefundResult, showRefundSuccess and showRefundError. The callbacks share state: refundWay,
 * refundWayStrId, inputAmount, inputReason and refundResult. onCreate must fill refundParams
 * before onActivityCreated reads it. onConfirmRefund must store inputAmount and inputReason before
 * any submit path reads them.
 */
package com.sankuai.erp.mcashier.business.payrefund.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meituan.erp.widgets.alert.AlertDialog2;
import com.meituan.erp.widgets.alert.builder.AlertBuilders;
import com.meituan.erp.widgets.alert.builder.FullAlertBuilder;
import com.meituan.erp.widgets.alert.OnAlertButtonClickListener;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.data.MerchantType;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundWayEnum;
import com.sankuai.erp.mcashier.business.payrefund.presenter.refund.RefundContract;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.business.payrefund.widget.RefundMoneyInputBlock;
import com.sankuai.erp.mcashier.business.payrefund.widget.RefundReasonInputBlock;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpFragment;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import rx.functions.Action1;

/**
 * Subclasses supply onLogout and onRefundConfirmed, and may override isRefundAllOnly to tighten
 * amount checks on the original route.
 */
public abstract class BaseRefundFragment<V extends RefundContract.View2, P extends RefundContract.Presenter<V>> extends MvpFragment<V, P> implements RefundContract.View2 {
    /**
     * Bundle keys that onSaveInstanceState writes and onActivityCreated reads back.
     */
    private static final String STATE_KEY_REFUND_WAY = "STATE_KEY_REFUND_WAY";
    private static final String STATE_KEY_INPUT_AMOUNT = "STATE_KEY_INPUT_AMOUNT";
    private static final String STATE_KEY_INPUT_REASON = "STATE_KEY_INPUT_REASON";

    /**
     * Read from the "refund_params" argument in onCreate; the submit paths later write the chosen
     * amount and reason into it before passing it to the presenter.
     */
    protected RefundParams refundParams;

    /**
     * 退款金额和原因，点击确认退款时赋值
     */
    protected long inputAmount;
    protected String inputReason;


    /**
     * String resource naming the chosen way, placed into the confirm dialog text; refundWay is the
     * value sent to applyRefund and checked in isInvalidAmount.
     */
    protected int refundWayStrId;
    protected int refundWay;
    /**
     * Filled by the presenter through showRefundResult; when it is non-null, onRefundReset takes
     * the refundAndUpload path instead of submitRefund.
     */
    protected RefundResult refundResult;


    protected TextView tvCanRefundMoney;
    protected RadioGroup refundWayGroup;
    protected RadioButton originRoadBackButton;
    protected RadioButton moneyBackButton;

    protected RefundMoneyInputBlock refundMoneyInput;
    protected RefundReasonInputBlock refundReasonInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps these fields when the host activity is recreated.
        setRetainInstance(true);
        bypassIntentCheck = true;
        Bundle args = getArguments();
        // Without arguments there is no refund to show, so the screen reports an argument error
        // and closes.
        if (args == null) {
            shortToast(R.string.payrefund_error_arg);
            finishActivity();
            return;
        }
        refundParams = (RefundParams) args.getSerializable("refund_params");
        if (refundParams == null) {
            shortToast(R.string.payrefund_error_arg);
            finishActivity();
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payrefund_refund_fragment, container, false);
    }

    @Override
    public void onContentViewReady(View contentView) {
        tvCanRefundMoney = contentView.findViewById(R.id.tv_can_refund_money);
        refundWayGroup = contentView.findViewById(R.id.rg_refund_way);
        originRoadBackButton = contentView.findViewById(R.id.rb_origin_road_back);
        moneyBackButton = contentView.findViewById(R.id.rb_money_back);
        refundMoneyInput = contentView.findViewById(R.id.refund_money_input_block);
        refundReasonInput = contentView.findViewById(R.id.refund_reason_input_block);

        // Keeps refundWay and refundWayStrId in step with the selected radio button; checkedId
        // values other than the two buttons change nothing.
        refundWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_origin_road_back) {
                    selectOriginRoad(BaseRefundFragment.this);
                } else if (checkedId == R.id.rb_money_back) {
                    selectMoneyBack(BaseRefundFragment.this);
                }
            }
        });

        // Every confirm tap goes through onConfirmRefund, which validates before any dialog opens.
        contentView.findViewById(R.id.tv_confirm_refund).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                onConfirmRefund();
            }
        });
    }

    /**
     * Static entry points used by the radio listener; each simply forwards to the matching private
     * setter on the given fragment.
     */
    public static void selectOriginRoad(BaseRefundFragment fragment) {
        fragment.setOriginRoadWay();
    }

    private void setOriginRoadWay() {
        refundWay = RefundWayEnum.ORIGIN_ROAD.getValue();
        refundWayStrId = RefundWayEnum.ORIGIN_ROAD.getStrId();

        // When only a full refund is allowed on the original route, the hint says so; setMoneyWay
        // puts the general hint back.
        if (isRefundAllOnly()) {
            refundMoneyInput.setInputHintText(getString(R.string.payrefund_refund_amount_hint_only_all));
        }
    }

    public static void selectMoneyBack(BaseRefundFragment fragment) {
        fragment.setMoneyWay();
    }

    private void setMoneyWay() {
        refundWay = RefundWayEnum.MONEY.getValue();
        refundWayStrId = RefundWayEnum.MONEY.getStrId();

        refundMoneyInput.setInputHintText(getString(R.string.payrefund_refund_amount_hint));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Amount and reason are read from the input widgets, not from inputAmount and inputReason,
        // because those fields change only when confirm passes validation.
        outState.putInt(STATE_KEY_REFUND_WAY, refundWay);
        outState.putLong(STATE_KEY_INPUT_AMOUNT, refundMoneyInput.getInputRefundMoney());
        outState.putString(STATE_KEY_INPUT_REASON, refundReasonInput.getRefundReason());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCanRefundMoney();

        // Sets the default way first, so a restored refundWay below overrides it.
        initRefundWay();

        if (savedInstanceState != null) {
            // A missing key falls back to the cash way; refundWayStrId is not saved and keeps the
            // value initRefundWay gave it.
            refundWay = savedInstanceState.getInt(STATE_KEY_REFUND_WAY, RefundWayEnum.MONEY.getValue());
            inputAmount = savedInstanceState.getLong(STATE_KEY_INPUT_AMOUNT, 0L);
            inputReason = savedInstanceState.getString(STATE_KEY_INPUT_REASON, "");
        } else {
            // Only a fresh start asks the presenter for an existing refund result; the answer
            // arrives through showRefundResult.
            getPresenter().loadRefundResult(refundParams.orderId, refundParams.orderVersion);
        }
    }

    @Override
    public void showRefundResult(RefundResult refundResult) {
        this.refundResult = refundResult;
    }

    private void showCanRefundMoney() {
        // refundParams.refundAmount is the upper bound that isInvalidAmount enforces, shown here
        // through AmountUtils formatting.
        tvCanRefundMoney.setText(
                getString(R.string.payrefund_can_refund_money_with_placeholder,
                        AmountUtils.formatAmount(refundParams.refundAmount, false)));
    }

    private void initRefundWay() {
        // In cash-only cases the original-route button is hidden, cash is checked and the cash
        // button's drawables are cleared; otherwise the original route is the default.
        if (isMoneyBackOnly()) {
            originRoadBackButton.setVisibility(View.GONE);
            refundWayGroup.check(R.id.rb_money_back);
            moneyBackButton.setCompoundDrawablesRelative(null, null, null, null);

            refundWay = RefundWayEnum.MONEY.getValue();
            refundWayStrId = RefundWayEnum.MONEY.getStrId();
        } else {
            refundWayGroup.check(R.id.rb_origin_road_back);
            refundWay = RefundWayEnum.ORIGIN_ROAD.getValue();
            refundWayStrId = RefundWayEnum.ORIGIN_ROAD.getStrId();
        }
    }

    /**
     * Any one matching condition makes the refund cash-only. The conditions are checked in order,
     * so onLogout is called only when no earlier check matched.
     */
    private boolean isMoneyBackOnly() {
        boolean isMoneyBackOnly = false;
        if (refundParams.payMethod == OrderPayEnum.CASH.getValue()) {
            //现金支付方式，只能退现金
            isMoneyBackOnly = true;
        } else if (refundParams.payMethod == OrderPayEnum.TABLE_CARD.getValue()) {
            isMoneyBackOnly = true;
        } else if (McashierPayTypeGroup.isCustomizedMark(refundParams.payMethod)) {
            //自定义支付方式，只能退现金
            isMoneyBackOnly = true;
        } else if (PayTypeHelper.getInstance().findOrderPayByCode(refundParams.payMethod) == null) {
            //没有对应的支付方式
            isMoneyBackOnly = true;
        } else if (MerchantType.isIncorrect(refundParams.merchantType)) {
            //非法的商户类型
            isMoneyBackOnly = true;
        } else if (onLogout()) {
            isMoneyBackOnly = true;
        }
        return isMoneyBackOnly;
    }

    public abstract boolean onLogout();

    /**
     * Defaults to false; when true, an original-route refund must equal the full refundable
     * amount.
     */
    public boolean isRefundAllOnly() {
        return false;
    }

    /**
     * Records a click statistic through the activity, then validates; inputAmount and inputReason
     * change only for a valid amount.
     */
    public void onConfirmRefund() {
        runOnActivity(new Action1<Activity>() {
            @Override
            public void call(Activity activity) {
                StatisticsHelper.onClick(activity, "b_vp39oom2", null, "c_qmk8eodg");
            }
        });

        long inputRefundMoney = refundMoneyInput.getInputRefundMoney();
        String refundReason = refundReasonInput.getRefundReason();

        if (isInvalidAmount(inputRefundMoney)) {
            return;
        }

        this.inputAmount = inputRefundMoney;
        this.inputReason = refundReason;
        showRefundConfirmDialog();
    }

    private boolean isInvalidAmount(long inputRefundMoney) {
        // Zero or negative input is rejected without a toast.
        boolean invalid = inputRefundMoney <= 0L;

        if (invalid) {
            return true;
        }

        // For example, with refundAmount 1000, an input of 1200 is rejected with the "above
        // receive" toast.
        if (inputRefundMoney > refundParams.refundAmount) {
            ToastUtils.show(ResourceUtils.getActivity(), R.string.payrefund_refund_input_above_receive);
            return true;
        }

        // With refundAmount 1000 and isRefundAllOnly true, 500 is rejected on the original route
        // but accepted for cash; 1000 passes on both.
        if (isRefundAllOnly()
                && refundWay == RefundWayEnum.ORIGIN_ROAD.getValue()
                && inputRefundMoney != refundParams.refundAmount) {
            ToastUtils.show(ResourceUtils.getActivity(), R.string.payrefund_only_refund_all);
            return true;
        }
        return false;
    }

    private void showRefundConfirmDialog() {
        // The question is built by joining the "refund ok" text, the way name, the money symbol,
        // the formatted inputAmount and a question mark.
        final String message = getString(R.string.payrefund_refund_ok) + getString(refundWayStrId)
                + getString(R.string.common_money_symbol)
                + AmountUtils.formatAmount(inputAmount, false)
                + getString(R.string.common_ask_symbol);
        runOnActivity(new Action1<Activity>() {
            @Override
            public void call(final Activity activity) {
                FullAlertBuilder alertBuilder = AlertBuilders.fullBuilder(activity);
                alertBuilder.setMessage(message);
                // Only the right button gets a listener: it logs the click, closes the dialog and
                // then hands the flow to the subclass.
                alertBuilder.setRightListener(new OnAlertButtonClickListener() {
                    @Override
                    public void onClick(AlertDialog2 alertDialog2, String s) {
                        StatisticsHelper.onClick(activity, "b_yvnptcoa", null, "c_qmk8eodg");
                        alertDialog2.dismiss();
                        onRefundConfirmed();
                    }
                });
                DialogUtils.showDialog(alertBuilder.build());
            }
        });
    }

    /**
     * Called after the user accepts the confirm dialog; the subclass decides how the refund
     * proceeds.
     */
    public abstract void onRefundConfirmed();

    @Override
    public void onCompleteRefund() {
        // Relies on onConfirmRefund having stored inputAmount and inputReason; the order version
        // and id come from refundParams.
        getPresenter().applyRefund(inputAmount, inputReason,
                refundWay, refundParams.orderVersion, refundParams.orderId);
    }

    @Override
    public void onRefundReset() {
        // A refund with no trade number cannot be resubmitted, so the screen shows the argument
        // error and closes.
        if (TextUtils.isEmpty(refundParams.tradeNo)) {
            shortToast(R.string.payrefund_error_arg);
            finishActivity();
            return;
        }

        // An existing refund result is resubmitted together with that result rather than started
        // fresh.
        if (refundResult != null) {
            submitRefundWithResult();
            return;
        }

        // The confirmed amount and reason are copied into refundParams because submitRefund takes
        // only that object.
        refundParams.needRefundAmount = inputAmount;
        refundParams.refundReason = inputReason;
        getPresenter().submitRefund(refundParams);
    }

    @Override
    public void showRefundError(final String errorMsg) {
        runOnActivity(new Action1<Activity>() {
            @Override
            public void call(Activity activity) {
                String message = errorMsg;
                // A null message falls back to the default failure text; an empty string is shown
                // as it is.
                if (message == null) {
                    message = getString(R.string.payrefund_refund_failed_msg_def);
                }
                FullAlertBuilder alertBuilder = AlertBuilders.fullBuilder(activity)
                        .setTitleRes(R.string.payrefund_refund_failed)
                        .setMessage(message);
                alertBuilder.setLeftTextRes(R.string.common_dialog_button_ok);
                DialogUtils.showDialog(alertBuilder.build());
                StatisticsHelper.trackViewEvent(activity, "b_mkkqtvbc", null, "c_qmk8eodg");
            }
        });
    }

    @Override
    public void showRefundSuccess(OrderDetailRetData orderDetailData) {
        // Opens the completion page with the returned order detail, then closes the host activity
        // so the refund form cannot be used again.
        Router.build("/refund/complete/page")
                .with("refund_order_detail", orderDetailData)
                .go(this);
        finishActivity();
    }

    @Override
    public void onUploadFailed() {
        // An upload failure only records a statistics event; the user sees no message here.
        runOnActivity(new Action1<Activity>() {
            @Override
            public void call(final Activity activity) {

                StatisticsHelper.onClick(activity, "b_ax3xq1e4", "c_qmk8eodg");
            }
        });
    }

    /**
     * 已有退款结果时，带上该结果重新提交退款
     */
    public void submitRefundWithResult() {
        // Same copy of amount and reason as in onRefundReset, but the presenter gets the stored
        // refundResult as well.
        refundParams.needRefundAmount = inputAmount;
        refundParams.refundReason = inputReason;
        getPresenter().refundAndUpload(refundResult, refundParams);
    }
}
