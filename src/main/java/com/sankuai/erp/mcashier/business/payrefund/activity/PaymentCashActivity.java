/*
 * Records a cash payment for the order carried by the injected PayBean. onCreate injects the
 * router params and finishes at once if none arrived. Otherwise it posts a cash "finished" request
 * through the payment API. ObservableCall reports the outcome. Success, or business code 45107,
 * returns RESULT_OK with the PaymentResult under "bundle_pay_result". Any other failure plays the
 * voice prompt, shows a toast and finishes without setting a result. The keyboard, preset-amount
 * and button handlers keep realCharge and changeOddment in step with the entered amount, and
 * cashPay reads changeOddment when it builds the request.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.payrefund.R;
import com.sankuai.erp.mcashier.business.payrefund.api.PaymentApiHolder;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayRefundLogger;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.NumberKeyBoard;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.business.voice.VoiceAnnouncer;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

@Route("/payment/PaymentCashActivity")
public class PaymentCashActivity extends BaseActivity implements View.OnClickListener, NumberKeyBoard.NumberKeyBoardListener {

    private static final String TAG = PaymentCompleteActivity.class.getName();
    private NumberKeyBoard nkbKeyboard;
    private TextView tvDueCharges;
    private TextView tvRealCharges;
    private TextView tvChange;
    private LinearLayout llCashFixedHolder;
    private View cashDivider;
    private Button btnComplete;
    //实收金额
    private long realCharge;
    //找零
    private long changeOddment;
    /**
     * Public so PaymentCashActivity$$Router$$ParamInjector can assign it directly during
     * Router.injectParams.
     */
    @InjectParam(key = "EXTRA_PAY_BEAN")
    public PayBean payBean;

    public PaymentCashActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsHelper.disablePageTracking(this);
        // Must run before the null check, since payBean is only set by this injection.
        Router.injectParams(this);
        if (payBean == null) {
            finish();
            return;
        }
        // Called straight from onCreate, so changeOddment is still 0 and the amount paid equals
        // needPayAmount.
        cashPay();
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        // Hides the base content area, so the activity shows no content view of its own while the
        // request runs.
        return super.getBaseContentParams().setShowContent(false);
    }

    private void initView() {
        setTitle(R.string.payrefund_payment_cash_receipt);
        nkbKeyboard = (NumberKeyBoard) findViewById(R.id.nkb_keyboard);
        //最多9位 千万
        nkbKeyboard.setMaxValue(9999999.99);
        tvDueCharges = (TextView) findViewById(R.id.tv_due_charges);
        tvRealCharges = (TextView) findViewById(R.id.tv_real_charges);
        btnComplete = (Button) findViewById(R.id.receive_money_complete);
        llCashFixedHolder = (LinearLayout) findViewById(R.id.cash_fixed_holder);
        cashDivider = findViewById(R.id.cash_fixed_holder_divider);
        nkbKeyboard.hideTipLayout();
        tvChange = (TextView) findViewById(R.id.tv_change);

        // needPayAmount is divided as a long before the float cast, so fractions are dropped. For
        // example, 1999 becomes 19 and then 19.0f.
        List<Integer> suggestedAmounts = AmountUtils.getSuggestedAmounts((float) (payBean.needPayAmount / 100L));
        // A null list means no suggested amounts, so the preset row and its divider are both
        // hidden.
        if (suggestedAmounts == null) {
            llCashFixedHolder.setVisibility(View.GONE);
            cashDivider.setVisibility(View.GONE);
        } else {
            llCashFixedHolder.setVisibility(View.VISIBLE);
            cashDivider.setVisibility(View.VISIBLE);
            // Clears earlier children so that building the row again does not stack duplicate
            // buttons.
            llCashFixedHolder.removeAllViews();
            int cnt = suggestedAmounts.size();
            // Pads with 3 - cnt weighted spacers so the buttons sit at the right of three equal
            // slots. For example, cnt 2 gives one Space and then two buttons. If cnt is 3 or more,
            // no spacer is added.
            for (int i = 0; i < 3 - cnt; i++) {
                Space space = new Space(this);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                llCashFixedHolder.addView(space, layoutParams);
            }
            for (int i = 0; i < cnt; i++) {
                TextView textView = new TextView(this);
                textView.setGravity(Gravity.CENTER);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                layoutParams.weight = 1;
                textView.setBackgroundResource(R.drawable.payrefund_payment_cash_fixed_btn);
                textView.setText("¥" + suggestedAmounts.get(i));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dp_14));
                textView.setTextColor(Color.parseColor("#101010"));
                textView.setOnClickListener(this);
                // The Integer tag marks the view as a preset for onClick, and it supplies the
                // amount that is applied.
                textView.setTag(suggestedAmounts.get(i));
                llCashFixedHolder.addView(textView, layoutParams);
            }
        }
    }

    @Override
    public void keyboardValueChanged(String valueStr, double value) {
        LogUtils2.info(TAG, "keyboardValueChanged() called with: valueStr = [" + valueStr + "], value = [" + value + "]");
        tvRealCharges.setText(valueStr);
        // Change is clamped at zero, so underpaying never gives a negative value. With a due of
        // 1999, a realCharge of 2000 gives a change of 1, and 1500 gives 0.
        realCharge = AmountUtils.yuanToFen(value);
        changeOddment = Math.max(realCharge - payBean.needPayAmount, 0);
        tvChange.setText(AmountUtils.formatAmount(changeOddment, false));
    }

    @Override
    public void keyboardValueOverLimit() {//不用

    }

    public void keyboardTipClick(String tip, int value) {
        // Works like keyboardValueChanged, but for a whole tip value shown with ".00". It also
        // reports a click statistic.
        tvRealCharges.setText(value + ".00");
        realCharge = AmountUtils.yuanToFen(value);
        changeOddment = Math.max(realCharge - payBean.needPayAmount, 0);
        tvChange.setText(AmountUtils.formatAmount(changeOddment, false));
        StatisticsHelper.onClick(this, "b_mup34zd0", null, "c_4jbif8yc");
    }

    @Override
    public void keyboardDone() {
        nkbKeyboard.setVisibility(View.GONE);
    }

    public void paySuccess(PaymentResult paymentResult) {
        Intent intent = new Intent();
        // The 45107 path passes null. The caller then receives a null "bundle_pay_result" and no
        // change amount.
        if (paymentResult != null) {
            paymentResult.setChangeOddment(changeOddment);
        }
        intent.putExtra("bundle_pay_result", paymentResult);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cashPay() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", OrderFinishedPayType.Cash.getValue());
        // "payed" is the due amount plus change, which equals realCharge whenever realCharge
        // covers the bill. For example, 1999 + 1 = 2000.
        params.put("payed", payBean.needPayAmount + changeOddment);
        params.put("changeOddment", changeOddment);
        params.put("orderVersion", payBean.orderVersion);
        LogUtils2.info(TAG, "cashPay: loading");
        // orderVersion travels with the request alongside orderId.
        Observable<PaymentResult> observable = PaymentApiHolder.getPaymentApi().finished(payBean.orderId, params);
        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<PaymentResult>() {
            @Override
            public void onSuccess(PaymentResult paymentResult) {
                // finish() inside paySuccess does not stop this method, so the success log still
                // runs afterwards.
                PaymentCashActivity.this.paySuccess(paymentResult);
                PayRefundLogger.logSuccess("CASH_PAY");
                LogUtils2.info(TAG, "onSuccess");
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport-level failure gets a generic toast and voice prompt. The activity
                // then finishes without a result, so the caller sees no RESULT_OK.
                PaymentCashActivity.this.shortToast(R.string.common_error_default);
                VoiceAnnouncer.getInstance().announcePayFailed();
                LogUtils2.info(TAG, "onHttpException");
                PaymentCashActivity.this.finish();
            }

            @Override
            public void onApiFailure(Throwable throwable, int bizCode, String msg) {
                LogUtils2.verbose(TAG, throwable);
                // this business code still counts as a completed payment
                if (bizCode == 45107) {
                    // No PaymentResult is available here, so paySuccess gets null. The outcome is
                    // logged as a handled failure instead of a success.
                    PaymentCashActivity.this.paySuccess(null);
                    PayRefundLogger.logHandledFailure("CASH_PAY", bizCode, msg, throwable);
                } else {
                    VoiceAnnouncer.getInstance().announcePayFailed();
                    // Falls back to the default error string when the server message is empty.
                    PaymentCashActivity.this.shortToast(TextUtils.isEmpty(msg) ? ResourceUtils.getContext().getString(R.string.common_error_default) : msg);
                    PaymentCashActivity.this.finish();
                    PayRefundLogger.logFailure("CASH_PAY", bizCode, msg, throwable);
                }
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        // The order of checks matters. btnComplete and tvRealCharges are TextViews too, so they
        // must be matched before the generic tagged-TextView preset branch.
        if (v == btnComplete) {
            //完成checkout
            if (realCharge < payBean.needPayAmount) {
                // Refuses to submit when the amount received is below the amount due. For example,
                // a due of 1999 with 1500 received only shows this toast.
                shortToast(R.string.payrefund_payment_no_enough_money);
                return;
            }
            cashPay();
        } else if (v == tvRealCharges) {
            // 展现键盘
            nkbKeyboard.setVisibility(View.VISIBLE);
        } else if (v instanceof TextView && v.getTag() != null) {
            //定额
            final String onTheFlyReal = v.getTag() + ".00";
            // A preset tag of 50 becomes "50.00". That text goes to the label, to the fen value
            // and to the keyboard, so later typing continues from the preset.
            tvRealCharges.setText(onTheFlyReal);
            realCharge = AmountUtils.parseYuanToFen(onTheFlyReal);
            nkbKeyboard.setValue(onTheFlyReal);
            // Same clamped change calculation as the keyboard path, with the result refreshed in
            // tvChange.
            changeOddment = Math.max(realCharge - payBean.needPayAmount, 0);
            tvChange.setText(AmountUtils.formatAmount(changeOddment, false));
        }
    }
}
