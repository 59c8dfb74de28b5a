/*
 * Settles an order in cash and hands the outcome back to the screen that started it. onCreate
 * injects payBean and closes at once if it is absent; otherwise it calls cashPay. cashPay posts a
 * cash "finished" request for the order. On success, or on error code 45107, paySuccess returns
 * the result with RESULT_OK; any other failure shows a toast and finishes. The view helpers build
 * a tendered-amount screen with a number keyboard, suggested-amount buttons and tip keys, and each
 * of these recomputes realCharge and changeOddment. The complete button reruns cashPay only once
 * the tendered amount covers the amount due.
 */
package com.sankuai.erp.mcashier.business.payment.activity;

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

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.payment.PaymentFlow;
import com.sankuai.erp.mcashier.business.payment.PaymentLogger;
import com.sankuai.erp.mcashier.business.payment.api.PaymentApiProvider;
import com.sankuai.erp.mcashier.business.payment.dto.PaymentResult;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.NumberKeyBoard;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderFinishedPayType;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.platform.util.AppHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

@Route("/payment/PaymentCashActivity")
public class PaymentCashActivity extends BaseActivity implements View.OnClickListener, NumberKeyBoard.Listener {
    /**
     * Hot-patch hook read by the PatchProxy.isSupport checks in this class; a method whose
     * signature is supported by an installed patch runs the patch in place of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by Router.injectParams from the intent extra under this key. Its needPayAmount is the
     * amount due, in the same unit that yuanToFen produces for realCharge.
     */
    @InjectParam(key = "bundle_pay_bean")
    public PaymentFlow.PayBean payBean;
    private NumberKeyBoard nkbKeyboard;
    private TextView tvDueCharges;
    private TextView tvRealCharges;
    private Button btnComplete;
    private LinearLayout llCashFixedHolder;
    private View cashDivider;
    private TextView tvChange;

    /**
     * Change owed to the customer: realCharge minus needPayAmount, floored at 0. It is added to
     * the payed amount that cashPay sends.
     */
    private long changeOddment;
    /**
     * Amount tendered, in the unit of needPayAmount. The complete button refuses to pay while this
     * is below the amount due.
     */
    private long realCharge;

    public PaymentCashActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65c18d555bdb5fcb51e501009463d395", 6917529027641081856L, new
                Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "65c18d555bdb5fcb51e501009463d395", new Class[0], void.class);
        }
    }

    @Override
    public BaseContentParams getBaseContentParams() {
         // A supporting patch may supply its own params; otherwise the base params are reused with
         // the title bar switched off.
         if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89871a7f5893b0fee50e9e8408a4ef62", 4611686018427387904L,
                 new Class[0], BaseContentParams.class)) {
            return (BaseContentParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "89871a7f5893b0fee50e9e8408a4ef62", new Class[0], BaseContentParams.class);
        }
        return super.getBaseContentParams()
            .setShowTitleBar(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ff273f25daf1d40c8f3589376a1f24a8", 4611686018427387904L, new
               Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    "ff273f25daf1d40c8f3589376a1f24a8", new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // Injection has to come before the null check, because payBean is only filled here.
        Router.injectParams(this);
        // With no pay bean there is no order to settle, so the activity closes before any request
        // is sent.
        if (payBean == null) {
            finish();
            return;
        }
        // Settlement starts immediately while changeOddment still holds its default of 0, so the
        // first request sends payed equal to needPayAmount.
        cashPay();
    }

    /**
     * 收钱付款
     */
    private void cashPay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3bd87c90834c4f17356a84865ded3a69", 4611686018427387904L, new
                Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3bd87c90834c4f17356a84865ded3a69", new Class[0], void.class);
            return;
        }
        // Request body for the finished call. payed is the cash handed over, meaning the amount
        // due plus change; for example, needPayAmount 4230 with changeOddment 770 sends payed
        // 5000, and orderVersion identifies which version of the order is being settled.
        Map<String, Object> map = new HashMap<>();
        map.put("type", OrderFinishedPayType.Cash.getValue());
        map.put("payed", payBean.needPayAmount + changeOddment);
        map.put("changeOddment", changeOddment);
        map.put("orderVersion", payBean.orderVersion);
        Observable<PaymentResult> observable = PaymentApiProvider.getApi().finished(payBean.orderId, map);

        new ObservableCall<>(observable).setCallback(new ObservableCall.Callback<PaymentResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(PaymentResult response) {
               if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "0940c5eeb51288c3783a2a47f702f723", 4611686018427387904L, new
                       Class[]{PaymentResult.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false,
                            "0940c5eeb51288c3783a2a47f702f723", new Class[]{PaymentResult.class}, void.class);
                    return;
                }
                // paySuccess stamps changeOddment onto the response and finishes with RESULT_OK
                // before the success is logged.
                paySuccess(response);
                PaymentLogger.logSuccess("CASH_PAY");
            }

            @Override
            public void onFailure(Throwable e) {
                 if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "c4804fb36320da8774f7b52d361082b8", 4611686018427387904L, new
                        Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false,
                            "c4804fb36320da8774f7b52d361082b8", new Class[]{Throwable.class}, void.class);
                    return;
                }
                // Failures without an API error code end the screen without setResult, so the
                // caller receives Android's default cancelled result.
                shortToast(R.string.common_error_default);
                finish();

            }

            @Override
            public void onApiFailure(Throwable e, int errorCode, String errorMsg) {
               if (PatchProxy.isSupport(new Object[]{e, errorCode, errorMsg}, this, changeQuickRedirect, false, "2c4bd5637b34f2c6d4186443bd22c65c",
                        4611686018427387904L, new Class[]{Throwable.class, Integer.TYPE, String.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{e, errorCode, errorMsg}, this, changeQuickRedirect, false,
                            "2c4bd5637b34f2c6d4186443bd22c65c", new Class[]{Throwable.class, Integer.TYPE, String.class}, void.class);
                    return;
                }
                // This code is handled like a success but with a null result, so the caller gets
                // RESULT_OK with no PaymentResult; it is logged through logError, not logSuccess.
                if (errorCode == 45107) {
                    //订单已经支付完成
                    paySuccess(null);
                    PaymentLogger.logError("CASH_PAY", errorCode, errorMsg, e);
                } else {
                    // Uses the default error text when the server sends an empty message, then
                    // closes the screen without a result.
                    shortToast(TextUtils.isEmpty(errorMsg) ? AppHelper.getContext().getString(R.string.common_error_default) : errorMsg);
                    finish();
                    PaymentLogger.logFailure("CASH_PAY", errorCode, errorMsg, e);
                }
            }
        }).execute();
    }

    /**
     * 初始化View
     */
    private void initView() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "249d06f90140ec20525d6d1bb09eecfe", 4611686018427387904L, new Class[0], void
                .class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "249d06f90140ec20525d6d1bb09eecfe", new
                    Class[0], void.class);
            return;
        }
        setTitle(R.string.business_payment_cash_receipt);
        // Looks up the views that setData and setListener later dereference, so it must run before
        // either of them.
        nkbKeyboard = ((NumberKeyBoard) findViewById(R.id.nkb_keyboard));
        nkbKeyboard.setMaxValue(9999999.99);
        tvDueCharges = ((TextView) findViewById(R.id.tv_due_charges));
        tvRealCharges = ((TextView) findViewById(R.id.tv_real_charges));
        btnComplete = ((Button) findViewById(R.id.receive_money_complete));
        llCashFixedHolder = (LinearLayout) findViewById(R.id.cash_fixed_holder);
        cashDivider = findViewById(R.id.cash_fixed_holder_divider);
        nkbKeyboard.reset();
        tvChange = (TextView) findViewById(R.id.tv_change);

        // needPayAmount is divided as a long before the float cast, so the fractional part is
        // dropped: 4230 becomes 42.0, not 42.3.
        List fixedAmounts = AmountUtils.getSuggestedAmounts((float) (payBean.needPayAmount / 100L));
        // A null suggestion list hides both the button row and its divider.
        if (fixedAmounts == null) {
            llCashFixedHolder.setVisibility(View.GONE);
            cashDivider.setVisibility(View.GONE);
        } else {
            llCashFixedHolder.setVisibility(View.VISIBLE);
            cashDivider.setVisibility(View.VISIBLE);
            // Clearing the row first keeps a repeated call from stacking duplicate buttons.
            llCashFixedHolder.removeAllViews();
            int actualSize = fixedAmounts.size();
            // The row has three equal-weight slots. With two suggestions, one empty Space fills
            // the first slot so the buttons sit on the right; with three or more suggestions, no
            // spacer is added.
            for (int i = 0; i < (3 - actualSize); i++) {
                Space space = new Space(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                llCashFixedHolder.addView(space, lp);
            }
            for (int i = 0; i < actualSize; i++) {
                TextView fixedBtn = new TextView(this);
                fixedBtn.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.dp_5);
                lp.weight = 1;
                fixedBtn.setBackgroundResource(R.drawable.business_payment_cash_fixed_btn);
                // Each suggestion is shown as a whole amount behind a yuan sign; onClick later
                // appends ".00" to it.
                fixedBtn.setText("¥" + fixedAmounts.get(i));
                fixedBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.dp_14));
                fixedBtn.setTextColor(Color.parseColor("#101010"));
                fixedBtn.setOnClickListener(this);
                // The tag holds the suggested amount. onClick reads it back, and that tag is what
                // tells these buttons apart from the other views it handles.
                fixedBtn.setTag(fixedAmounts.get(i));
                llCashFixedHolder.addView(fixedBtn, lp);
            }

        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "60512c36e8b78ea3732780fca56ee57c", 4611686018427387904L, new Class[0], void
                .class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "60512c36e8b78ea3732780fca56ee57c", new
                    Class[0], void.class);
            return;
        }
        // The tendered amount starts equal to the amount due, with zero change. Pressing complete
        // without any input therefore pays exactly the due amount.
        if (payBean != null) {
            changeOddment = 0;
            realCharge = payBean.needPayAmount;
            tvDueCharges.setText(AmountUtils.formatAmount(payBean.needPayAmount, false));
            tvRealCharges.setText(AmountUtils.formatAmount(payBean.needPayAmount, false));
            tvChange.setText(AmountUtils.formatAmount(changeOddment, false));
            // Binding makes tvRealCharges the field the keyboard writes into, and
            // keyboardValueChanged then keeps realCharge in step with it.
            nkbKeyboard.bindTarget(tvRealCharges);
        }
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5976982c644de3a889e19322a9530181", 4611686018427387904L, new Class[0], void
                .class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5976982c644de3a889e19322a9530181", new
                    Class[0], void.class);
            return;
        }
        // All three views report to this activity, so onClick has to tell the complete button and
        // the amount field apart from the suggestion buttons.
        nkbKeyboard.setNumberKeyBoardListener(this);
        tvRealCharges.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "332a1b0ef4de3ff33c69d6eb633d8580", 4611686018427387906L, new
               Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "332a1b0ef4de3ff33c69d6eb633d8580", new
                    Class[]{View.class}, void.class);
            return;
        }
        // Button and tvRealCharges are themselves TextViews, so they are matched by identity
        // first; only then does the tag test pick out the suggestion buttons.
        if (v == btnComplete) {
            // Blocks payment while the tendered amount is short; an exact amount passes with zero
            // change.
            if (realCharge < payBean.needPayAmount) {
                shortToast(R.string.business_payment_no_enough_money);
                return;
            }
            // Submits again using the changeOddment last computed by the amount handlers.
            cashPay();
        } else if (v == tvRealCharges) {
            // Tapping the amount field brings back the keyboard that keyboardDone hides.
            nkbKeyboard.setVisibility(View.VISIBLE);
        } else if (v instanceof TextView && v.getTag() != null) {
            // A tag of 50 gives "50.00", which is shown, parsed into realCharge and pushed into
            // the keyboard so that later key presses continue from that value.
            String text = v.getTag() + ".00";
            tvRealCharges.setText(text);
            realCharge = AmountUtils.parseYuanToFen(text);
            nkbKeyboard.setValue(text);
            // For example, needPayAmount 4230 and realCharge 5000 give 770 change; a tendered
            // amount below 4230 gives 0, never a negative value.
            changeOddment = Math.max(realCharge - payBean.needPayAmount, 0);
            tvChange.setText(AmountUtils.formatAmount(changeOddment, false));
        }
    }


    @Override
    public void keyboardDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "54cbc48f75efb0c54cd5862e4c624c7f", 4611686018427387904L, new
                Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "54cbc48f75efb0c54cd5862e4c624c7f", new Class[0], void.class);
            return;
        }
        // Only hides the keyboard; the amount already entered and the change stay as they are.
        nkbKeyboard.setVisibility(View.GONE);
    }

    public void keyboardTipClick(String key, int tip) {
       if (PatchProxy.isSupport(new Object[]{key, tip}, this, changeQuickRedirect, false, "f8ee25e146bc4f2871ba9fd063e829a9", 4611686018427387904L, new
               Class[]{String.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, tip}, this, changeQuickRedirect, false,
                    "f8ee25e146bc4f2871ba9fd063e829a9", new Class[]{String.class, Integer.TYPE}, void.class);
            return;
        }
        // tip is a whole amount. It is shown with ".00", converted through yuanToFen, and the
        // change is recomputed the same way as for suggestion buttons.
        tvRealCharges.setText(tip + ".00");
        realCharge = AmountUtils.yuanToFen((double) tip);
        changeOddment = Math.max(realCharge - payBean.needPayAmount, 0);
        tvChange.setText(AmountUtils.formatAmount(changeOddment, false));
        // Records the tip press under fixed event and page identifiers.
        StatisticsHelper.onClick(this, "b_mup34zd0", null, "c_4jbif8yc");
    }

    @Override
    public void keyboardValueOverLimit() {
    }

    @Override
    public void keyboardValueChanged(String valueStr, double value) {
      if (PatchProxy.isSupport(new Object[]{valueStr, value}, this, changeQuickRedirect, false, "ee5c23431dad3c7a18c76533dc4e4bad", 4611686018427387904L,
              new Class[]{String.class, Double.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{valueStr, value}, this, changeQuickRedirect, false,
                    "ee5c23431dad3c7a18c76533dc4e4bad", new Class[]{String.class, Double.TYPE}, void.class);
            return;
        }
        // valueStr is shown as typed, while the numeric value drives realCharge, so the field and
        // the stored amounts stay in step. When realCharge equals needPayAmount, the change is 0.
        tvRealCharges.setText(valueStr);
        realCharge = AmountUtils.yuanToFen(value);
        changeOddment = Math.max(realCharge - payBean.needPayAmount, 0);
        tvChange.setText(AmountUtils.formatAmount(changeOddment, false));
    }

    public void paySuccess(PaymentResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "f69a30991483357d530e742d9c572bca", 4611686018427387904L, new
                Class[]{PaymentResult.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "f69a30991483357d530e742d9c572bca", new
                    Class[]{PaymentResult.class}, void.class);
            return;
        }
        Intent intent = new Intent();
        // result is null when this is reached through error code 45107, so the change is stamped
        // only onto a real response.
        if (result != null) {
            result.setChangeOddment(changeOddment);
        }
        // The extra is written even when result is null, so the caller finds the key holding a
        // null value.
        intent.putExtra("bundle_pay_result", result);
        // Setting the result before finish hands this intent to the activity that started this
        // screen for a result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
