/*
 * Lets the user pick a begin date and an end date, and returns them to the caller as epoch
 * milliseconds. onCreate builds the views, then seeds the SettlementTimeFilter from the string
 * extras of the launching intent. Tapping either date field opens DateChooseActivity for a result,
 * and onActivityResult writes the picked time back into the filter according to the request code.
 * The filter button checks both dates and the span between them before it sets RESULT_OK and
 * finishes; the reset button hands off to the filter's own reset.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.presentation.view.SettlementTimeFilter;
import com.sankuai.erp.mcashier.business.order.detail.time.DateChooseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.ContentViewConfig;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

/**
 * @description 选择开始时间和结束时间
 */
public class DateFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell onActivityResult which date field the picker's answer belongs to.
     */
    public static final int REQUEST_CODE_BEGIN_DATE = 1;

    public static final int REQUEST_CODE_END_DATE = 2;

    /**
     * The caller supplies the enter keys as date strings in the launching intent; the finish keys
     * carry the chosen range back as long milliseconds.
     */
    public static final String KEY_ENTER_BEGIN_TIME = "key_enter_begin_time";
    public static final String KEY_ENTER_END_TIME = "key_enter_end_time";
    public static final String KEY_FINISH_BEGIN_TIME = "key_finish_begin_time";

    public static final String KEY_FINISH_END_TIME = "key_finish_end_time";

    private SettlementTimeFilter mSettlementTimeFilter;

    private Button mResetBtn;

    private Button mFilterBtn;

    /**
     * Raw range strings taken from the launching intent in onCreate, before they are handed to the
     * filter.
     */
    private String mBeginTimeStr;

    private String mEndTimeStr;

    /**
     * Validates in order and stops at the first failure with a toast: begin date present, end date
     * present, then the span limit.
     */
    private void doFilter() {
        String beginDate = mSettlementTimeFilter.getBeginDate();
        if (TextUtils.isEmpty(beginDate)) {
            shortToast(getString(R.string.business_order_export_start_date_empty));
            return;
        }
        String endDate = mSettlementTimeFilter.getEndDate();
        if (TextUtils.isEmpty(endDate)) {
            shortToast(getString(R.string.business_order_export_end_date_empty));
            return;
        }
        // Both dates are parsed at day precision, so the span is a whole number of days. For
        // example, an end date 91 days after the begin date gives 7,862,400,000, which is over the
        // limit and rejected. Exactly 90 days passes, because the comparison is strict.
        final long beginTime = DateUtils.parseMillis(beginDate, "yyyy-MM-dd");
        final long endTime = DateUtils.parseMillis(endDate, "yyyy-MM-dd");

        // 90 days in milliseconds
        if (endTime - beginTime > 7776000000L) {
            shortToast(getString(R.string.business_filter_date_three_months));
            return;
        }

        final Intent intent = new Intent();
        intent.putExtra(KEY_FINISH_BEGIN_TIME, beginTime);
        intent.putExtra(KEY_FINISH_END_TIME, endTime);
        // The result holds milliseconds, not the yyyy-MM-dd strings the activity was started with.
        setResult(RESULT_OK, intent);
        finish();

    }

    private void doReset() {
        mSettlementTimeFilter.reset();
    }

    /**
     * Must run before the intent extras are applied in onCreate, because it assigns
     * mSettlementTimeFilter and resets it first.
     */
    private void initView() {
        mSettlementTimeFilter = (SettlementTimeFilter) findViewById(R.id.business_settlement_time_filter);
        mSettlementTimeFilter.reset();
        // 查询条件选择控件
        mResetBtn = (Button) findViewById(R.id.reset);
        mFilterBtn = (Button) findViewById(R.id.filter);

        mResetBtn.setOnClickListener(this);
        mFilterBtn.setOnClickListener(this);

        mSettlementTimeFilter.setBeginTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent i = new Intent(DateFilterActivity.this, DateChooseActivity.class);
                // When a date is already shown, it is passed as current_time so the picker opens
                // on it.
                if (mSettlementTimeFilter.getBeginDate() != null) {
                    i.putExtra("current_time",
                            DateUtils.parseMillis(mSettlementTimeFilter.getBeginDate(), "yyyy-MM-dd"));
                }
                // Asks the picker for a date without seconds.
                i.putExtra("key_show_second", false);
                startActivityForResult(i, REQUEST_CODE_BEGIN_DATE);
            }
        });

        mSettlementTimeFilter.setEndTimeListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent i = new Intent(DateFilterActivity.this, DateChooseActivity.class);
                if (mSettlementTimeFilter.getEndDate() != null) {
                    i.putExtra("current_time",
                            DateUtils.parseMillis(mSettlementTimeFilter.getEndDate(), "yyyy-MM-dd"));
                }
                i.putExtra("key_show_second", false);
                startActivityForResult(i, REQUEST_CODE_END_DATE);
            }
        });
    }

    @Override
    public ContentViewConfig getBaseContentParams() {
        return super.getBaseContentParams().setTitle(R.string.business_date_filter);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the filter unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_BEGIN_DATE) {
            // The picker returns its time under export_time_key. If that extra is missing, 0 is
            // used.
            final long startTime = data.getLongExtra("export_time_key", 0L);
            mSettlementTimeFilter.setBeginTime(startTime);
        } else if (requestCode == REQUEST_CODE_END_DATE) {
            final long endTime = data.getLongExtra("export_time_key", 0L);
            mSettlementTimeFilter.setEndTime(endTime);
        }
    }

    @Override
    public void onClick(final View v) {
        // Checks which button was tapped by comparing the view instance to the stored button
        // fields.
        if (v == mResetBtn) {
            doReset();
        } else if (v == mFilterBtn) {
            doFilter();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_date_filter_activity);
        initView();
        mBeginTimeStr = getIntent().getStringExtra(KEY_ENTER_BEGIN_TIME);
        mEndTimeStr = getIntent().getStringExtra(KEY_ENTER_END_TIME);
        mSettlementTimeFilter.setDateRangeWithDefault(mBeginTimeStr, mEndTimeStr, false);
    }
}
