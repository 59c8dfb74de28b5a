package com.sankuai.erp.mcashier.business.billing.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.IRouter;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.dialog.DiscountDialog;
import com.sankuai.erp.mcashier.business.billing.presenter.BillingContract;
import com.sankuai.erp.mcashier.business.billing.presenter.ReceiveMoneyPresenter;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.billing.utils.PayTypeViewUtils;
import com.sankuai.erp.mcashier.business.guestdisplay.GuestDisplayAmount;
import com.sankuai.erp.mcashier.business.payrefund.dto.PaymentResult;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.common.view.CalculatorKeyBoard;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;

import java.math.BigDecimal;

/**
 * 收款：用计算器键盘输入金额，可打折/减价，选择支付方式后按金额下单（收款单）并进入支付。
 */
@Route({"/billing/receive"})
public class ReceiveMoneyActivity extends BaseActivity implements BillingContract.View {

    private final ReceiveMoneyPresenter presenter = new ReceiveMoneyPresenter();
    private CalculatorKeyBoard calculatorKeyBoard;
    private TextView inputView;
    private TextView needPayView;
    private TextView amountInfoView;
    private TextView discountInfoView;
    private TextView discountView;
    private String inputValue = "";

    private final BroadcastReceiver paymentCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_billing_receive_money_activity);
        inputView = findViewById(R.id.tv_receive_input);
        needPayView = findViewById(R.id.tv_receive_need_pay);
        amountInfoView = findViewById(R.id.tv_receive_amount_info);
        discountInfoView = findViewById(R.id.tv_receive_discount_info);
        discountView = findViewById(R.id.tv_receive_discount);
        calculatorKeyBoard = findViewById(R.id.receive_calculator);
        presenter.attachView(this);
        presenter.onCreate(savedInstanceState);

        calculatorKeyBoard.setCalculatorKeyBoardListener(new CalculatorKeyBoard.CalculatorListener() {
            @Override
            public void onValueChanged(String value) {
                inputValue = value == null ? "" : value;
                inputView.setText(inputValue);
                BigDecimal amount = parsePlainAmount(inputValue);
                if (amount != null) {
                    presenter.setAmount(amount);
                }
            }

            @Override
            public boolean onInterceptInput() {
                return false;
            }

            @Override
            public void onError(Exception e) {
                shortToast(e.getMessage());
            }

            @Override
            public void onCalculated(String resultStr, BigDecimal result) {
                inputValue = resultStr == null ? "" : resultStr;
                inputView.setText(inputValue);
                presenter.setAmount(result);
            }
        });
        discountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDiscount();
            }
        });
        PayTypeViewUtils.observePayTypes(this, (LinearLayout) findViewById(R.id.ll_receive_pay_types), new PayTypeViewUtils.PayTypeSelectListener() {
            @Override
            public void onClick(McashierPayTypeGroup payType) {
                boolean hasInput = !TextUtils.isEmpty(inputValue) || presenter.getBilling().amount > 0;
                presenter.onPayBtnClick(ReceiveMoneyActivity.this, payType, hasInput, parsePlainAmount(inputValue) != null);
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(paymentCompleteReceiver, new IntentFilter("broadcast_payment_complete"));
        presenter.setAmount(BigDecimal.ZERO);
    }

    /**
     * 输入的是一个数（没有未计算的加减）时返回它，否则 null。
     */
    private static BigDecimal parsePlainAmount(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void chooseDiscount() {
        // An unsummed expression ("100-35.8") is summed first, as "=" does, so the reduction check and the payment see its value.
        if (parsePlainAmount(inputValue) == null && !calculatorKeyBoard.calculate()) {
            return;
        }
        DiscountDialog dialog = new DiscountDialog(this);
        dialog.setDiscount(BillingUtils.findEffectiveDiscount(presenter.getBilling()));
        dialog.setConfirmListener(new DiscountDialog.DiscountConfirmListener() {
            @Override
            public void onConfirm(com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog d, DiscountDto discount) {
                if (discount != null && discount.prefType == DiscountDto.TYPE_CUSTOM_REDUCE && discount.prefValue > presenter.getBilling().amount) {
                    shortToast(R.string.business_billing_receive_money_discount_over);
                    return;
                }
                presenter.applyDiscount(discount);
                d.dismiss();
            }
        });
        DialogUtils.showDialog(dialog);
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(getString(R.string.business_billing_receive_money_title));
    }

    @Override
    public CalculatorKeyBoard getCalculatorKeyBoard() {
        return calculatorKeyBoard;
    }

    @Override
    public void refreshPayInfo(String needPayAmount, String amountInfo, String discountInfo, String discountTip) {
        needPayView.setText(needPayAmount);
        amountInfoView.setText(amountInfo);
        discountInfoView.setText(discountInfo);
        discountInfoView.setVisibility(TextUtils.isEmpty(discountInfo) ? View.GONE : View.VISIBLE);
        discountView.setText(discountTip);
        GuestDisplayAmount.showAmount(AmountUtils.formatAmount(presenter.getBilling().needPayAmount, false));
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 49374 && AppType.isSmart()) {
            dismissProgressDialog();
        }
        if (requestCode == 49374 && resultCode == Activity.RESULT_OK && data != null) {
            BillingDto billing = presenter.getBilling();
            PaymentResult result = (PaymentResult) data.getSerializableExtra("bundle_pay_result");
            IRouter router = Router.build("/payment/PaymentCompleteActivity").with("bundle_key_billing", billing);
            if (result != null) {
                billing.orderNoOrTableNo = result.getOrderNo();
                billing.checkoutTime = result.getCheckoutTime();
                billing.changeOddment = result.getChangeOddment();
                billing.payType = PayTypeHelper.getInstance().getPayType(Integer.valueOf(result.getPayType()));
                billing.payTypeName = PayTypeHelper.getInstance().getPayTypeName(result.getPayType());
                router.with("bundle_key_page_show_pay_type", result.getPageShowPayType());
            }
            router.go(this);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(paymentCompleteReceiver);
        presenter.detachView();
        GuestDisplayAmount.showZero();
    }

    @Override
    public String getCid() {
        return "c_5444wvub";
    }
}
