/*
 * Shows one settlement record passed in through the launch intent: onCreate sets the layout,
 * injects the "settlement" extra, closes the screen if it is absent, and otherwise binds the views
 * and fills them. Every field goes through setText, which hides a view instead of showing an empty
 * value.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsVO;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.income.IncomeLabels;

@Route("/income/settlement/detail")
public class SettlementDetailActivity extends BaseActivity {

    private TextView mSettlementFee;
    private TextView mStatus;
    private TextView mSettlementRemark;
    private TextView mSettlementTime;
    private TextView mSettlementSettleFee;
    private TextView mSettlementPoundageFee;

    /**
     * Injected in onCreate; null when the extra is missing, which ends the activity.
     */
    @InjectParam(key = "settlement")
    public SettlementsVO mSettlement;

    public SettlementDetailActivity() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_income_settlement_detail);
        // Injection runs after setContentView and before the null check that guards initView and
        // showDetail.
        Router.injectParams(this);
        if (mSettlement == null) {
            finish();
            // Returning here skips initView and showDetail, which would dereference the null
            // settlement.
            return;
        }
        initView();
        showDetail();
    }

    @Override
    public void onResume() {
        StatisticsHelper.trackActivityPage(this, "c_ywx296h0");
        super.onResume();
    }

    private void initView() {
        mSettlementFee = (TextView) findViewById(R.id.business_income_settlement_fee);
        mStatus = (TextView) findViewById(R.id.business_income_settlement_status);
        mSettlementTime = (TextView) findViewById(R.id.business_income_settlement_time);
        mSettlementSettleFee = (TextView) findViewById(R.id.business_income_settlement_cost);
        mSettlementPoundageFee = (TextView) findViewById(R.id.business_income_settlement_commission);
        mSettlementRemark = (TextView) findViewById(R.id.business_income_settlement_remark);
        setTitle(getString(R.string.business_settlement_flow));
    }

    private void showDetail() {
        setText(mSettlementFee, AmountUtils.formatAmount(mSettlement.getOrderFee(), false));
        // The status text is looked up with IncomeLabels.refundStatusLabel.
        setText(mStatus, IncomeLabels.refundStatusLabel(mSettlement.getStatus()));
        setText(mSettlementTime, mSettlement.getSettlementTime());
        setText(mSettlementSettleFee, AmountUtils.formatAmount(mSettlement.getSettleFee(), false));
        setText(mSettlementPoundageFee, AmountUtils.formatAmount(mSettlement.getPoundageFee(), false));
        // the fail reason is only shown for status 5
        setText(mSettlementRemark, mSettlement.getStatus() == 5 ?
                mSettlement.getFailReason() : "");
    }

    /**
     * Hides the view when text is null or empty and never sets it visible again; for example, any
     * status other than 5 passes "" for the remark, so the remark view is hidden.
     */
    private void setText(TextView target, String text) {
        if (TextUtils.isEmpty(text)) {
            target.setVisibility(View.GONE);
        } else {
            target.setText(text);
        }
    }

}
