/*
 * Filter screen for the cashier income lists: it restores the current selections from the
 * launching Intent, lets the user change them, and returns them through setResult. The target
 * extra picks the title, whether the cash option in the payment-method filter is shown, and the
 * statistics ids used. Begin and end times are picked in DateChooseActivity, launched with
 * separate request codes, and onActivityResult routes the chosen time back to the matching end of
 * the time filter. Reset clears every filter block, and the filter button packs each block's state
 * into the result Intent under the same keys that were read in onCreate, so the caller can pass
 * them back unchanged next time.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.presentation.view.CashierFilter;
import com.sankuai.erp.mcashier.business.income.presentation.view.MoneyFlowFilter;
import com.sankuai.erp.mcashier.business.income.presentation.view.OrderTypeFilter;
import com.sankuai.erp.mcashier.business.income.presentation.view.PayMethodFilter;
import com.sankuai.erp.mcashier.business.income.presentation.view.TimeFilter;
import com.sankuai.erp.mcashier.business.order.detail.time.DateChooseActivity;
import com.sankuai.erp.mcashier.business.order.filter.block.MerchantTypeFilterBlock;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

/***
 * 筛选页面
 *
 */
@Route("mcashier://erp.mcashier/income/filter")
public class FlowFilterActivity extends BaseActivity {

    /**
     * Intent extra key that selects which filter variant to show; its values are TARGET_INCOME or
     * TARGET_INCOME_AND_EXPENDITURE_DETAILS.
     */
    public static final String EXTRA_FILTER_TARGET = "target";
    public static final String TARGET_INCOME = "income";
    public static final String TARGET_INCOME_AND_EXPENDITURE_DETAILS = "details";
    /**
     * Request codes telling onActivityResult which end of the range a DateChooseActivity result
     * belongs to.
     */
    public static final int REQUEST_CODE_BEGIN_DATE = 1;
    public static final int REQUEST_CODE_END_DATE = 2;

    private OrderTypeFilter mOrderTypeFilter;
    private MoneyFlowFilter mMoneyFlowFilter;
    private TimeFilter mTimeFilter;
    private PayMethodFilter mPayMethodFilter;
    private MerchantTypeFilterBlock mMerchanTypeFilter;
    private CashierFilter mCashierFilter;
    private TextView mResetBtn;
    private TextView mFilterBtn;


    /**
     * 不同的筛选有不同的筛选项
     */
    private String target = TARGET_INCOME_AND_EXPENDITURE_DETAILS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_income_filter_activity);
        initView();

        // Each block is seeded from the extra of the same name; a missing extra arrives here as
        // null.
        mOrderTypeFilter.setSelectState(getIntent().getStringExtra("businessTypes"));
        mMoneyFlowFilter.setSelectState(getIntent().getStringExtra("paymentTypes"));
        mPayMethodFilter.setSelectState(getIntent().getStringExtra("paymentMethods"));
        mMerchanTypeFilter.setSelectState(getIntent().getStringExtra("merchantTypes"));
        mTimeFilter.setDateRangeWithDefault(getIntent().getStringExtra("beginDate"),
                getIntent().getStringExtra("endDate"), false);
        mCashierFilter.setSelectState(getIntent().getStringExtra("cashierIds"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chooses the page id from target, so any value other than the details target is reported
        // under the income page id.
        if (target.equals(TARGET_INCOME_AND_EXPENDITURE_DETAILS)) {
            StatisticsHelper.trackActivityPage(this, "c_dfw7czq9");
        } else {
            StatisticsHelper.trackActivityPage(this, "c_2sus153y");
        }
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras present but no target key, target becomes income; with no extras at all
            // it keeps the field's initial details value.
            target = bundle.getString(EXTRA_FILTER_TARGET, TARGET_INCOME);
        }
        mOrderTypeFilter = findViewById(R.id.order_type_filter);
        mMoneyFlowFilter = findViewById(R.id.money_flow_filter);
        mPayMethodFilter = findViewById(R.id.pay_method_filter);
        mTimeFilter = findViewById(R.id.time_filter);
        mMerchanTypeFilter = findViewById(R.id.merchant_type_filter);
        mCashierFilter = findViewById(R.id.cashier_filter);
        // A target matching neither constant leaves the default title and the payment-method
        // filter's cash option unchanged.
        if (target.equals(TARGET_INCOME)) {
            mPayMethodFilter.setCashFilterFieldVisibility(View.VISIBLE);
            setTitle(getString(R.string.business_filter_target_title_income));
        } else if (target.equals(TARGET_INCOME_AND_EXPENDITURE_DETAILS)) {
            mPayMethodFilter.setCashFilterFieldVisibility(View.GONE);
            setTitle(getString(R.string.business_filter_target_title_income_and_expenditure));
        }
        //重置按钮
        mResetBtn = findViewById(R.id.reset);
        mResetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all six blocks, but nothing is returned to the caller until the filter
                // button is tapped.
                mOrderTypeFilter.refresh();
                mMoneyFlowFilter.refresh();
                mPayMethodFilter.refresh();
                mTimeFilter.reset();
                mMerchanTypeFilter.clearSelection();
                mCashierFilter.clearSelection();
            }
        });
        //筛选按钮
        mFilterBtn = findViewById(R.id.filter);
        mFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Statistics click ids follow target in the same way as the page ids in onResume.
                if (target.equals(TARGET_INCOME_AND_EXPENDITURE_DETAILS)) {
                    StatisticsHelper.onClick(FlowFilterActivity.this, "b_xo26ejff", null, "c_dfw7czq9");
                } else {
                    StatisticsHelper.onClick(FlowFilterActivity.this, "b_caztfkbl", null, "c_2sus153y");
                }
                // Result keys mirror the extras read in onCreate, so the caller can feed this
                // Intent straight back in to restore the selection.
                Intent intent = new Intent();
                intent.putExtra("businessTypes", mOrderTypeFilter.getSelectState());
                intent.putExtra("paymentTypes", mMoneyFlowFilter.getSelectState());
                intent.putExtra("paymentMethods", mPayMethodFilter.getSelectState());
                intent.putExtra("beginDate", mTimeFilter.getBeginDate());
                intent.putExtra("endDate", mTimeFilter.getEndDate());
                intent.putExtra("cashierIds", mCashierFilter.getSelectState());
                intent.putExtra("merchantTypes", mMerchanTypeFilter.getSelectState());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Opens the date chooser seeded with the current begin time, converted to milliseconds
        // with the pattern yyyy-MM-dd HH:mm; with no begin date nothing is seeded.
        mTimeFilter.setBeginTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FlowFilterActivity.this, DateChooseActivity.class);
                if (mTimeFilter.getBeginDate() != null) {
                    intent.putExtra("current_time",
                            DateUtils.parseMillis(mTimeFilter.getBeginDate(), "yyyy-MM-dd HH:mm"));
                }
                startActivityForResult(intent, REQUEST_CODE_BEGIN_DATE);
            }
        });

        // Same as the begin picker, but seeded with the end date and tagged with
        // REQUEST_CODE_END_DATE.
        mTimeFilter.setEndTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FlowFilterActivity.this, DateChooseActivity.class);
                if (mTimeFilter.getEndDate() != null) {
                    intent.putExtra("current_time",
                            DateUtils.parseMillis(mTimeFilter.getEndDate(), "yyyy-MM-dd HH:mm"));
                }
                startActivityForResult(intent, REQUEST_CODE_END_DATE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns early and leaves the time filter as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_BEGIN_DATE) {
            // If the chooser omits export_time_key, 0 is passed on as the begin time.
            long startTime = data.getLongExtra("export_time_key", 0L);
            mTimeFilter.setBeginTime(startTime);
        } else if (requestCode == REQUEST_CODE_END_DATE) {
            // The end time is read from the same export_time_key extra and also defaults to 0 when
            // it is missing.
            long endTime = data.getLongExtra("export_time_key", 0L);
            mTimeFilter.setEndTime(endTime);
        }
    }
}
