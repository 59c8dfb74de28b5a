package com.sankuai.erp.mcashier.business.billing.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.dialog.DiscountDialog;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.DiscountDto;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BaseDialog;
import com.sankuai.erp.mcashier.platform.util.DialogUtils;

/**
 * 整单优惠：对传入的账单（extra "billing"）选择折扣或减价，确认后把算好应收的账单作为结果返回。
 */
@Route({"/billing/discount"})
public class ChooseDiscountActivity extends BaseActivity {

    private BillingDto billing;
    private boolean confirmed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billing = (BillingDto) getIntent().getSerializableExtra("billing");
        if (billing == null) {
            finish();
            return;
        }
        DiscountDialog dialog = new DiscountDialog(this);
        dialog.setDiscount(BillingUtils.findEffectiveDiscount(billing));
        dialog.setConfirmListener(new DiscountDialog.DiscountConfirmListener() {
            @Override
            public void onConfirm(BaseDialog d, DiscountDto discount) {
                if (discount != null && discount.prefType == DiscountDto.TYPE_CUSTOM_REDUCE && discount.prefValue > billing.amount) {
                    shortToast(R.string.business_billing_receive_money_discount_over);
                    return;
                }
                BillingUtils.setPrimaryDiscount(billing, discount);
                BillingUtils.calculateNeedPay(billing);
                confirmed = true;
                setResult(Activity.RESULT_OK, new Intent().putExtra("billing", billing));
                d.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!confirmed) {
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        });
        DialogUtils.showDialog(dialog);
    }
}
