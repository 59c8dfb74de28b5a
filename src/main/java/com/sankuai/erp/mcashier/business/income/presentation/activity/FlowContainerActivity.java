/*
 * Hosts a FlowListFragment for a routed flow list and optionally shows a bottom export bar.
 * onCreate sets the layout, has Router.injectParams fill the @InjectParam fields from the route,
 * and only then builds the views, because startFragment copies those fields into the fragment's
 * arguments. It also picks a page-tracking id by comparing the title with a string resource. A tap
 * on the export bar is handed to the fragment's exportOrders.
 */
package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.presentation.fragment.FlowListFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.ContentViewConfig;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;

@Route("/income/cost/flow")
public class FlowContainerActivity extends BaseActivity implements View.OnClickListener {

    public View mExportLayout;

    /**
     * These fields are filled by Router.injectParams from the route parameters of the same key
     * names.
     */
    @InjectParam(key = "exclude_cash")
    public boolean mIsExcludeCash;
    @InjectParam(key = "title")
    public String mTitle;
    @InjectParam(key = "beginDate")
    public String mBeginDate;

    @InjectParam(key = "endDate")
    public String mEndDate;

    public FlowListFragment mFlowListFragment;

    @InjectParam(key = "show_bottom_export")
    public Boolean mShowBottomExport;

    @InjectParam(key = "from_page")
    public String mFromPage;
    public static final String ARGUMENT_SHOW_BOTTOM_EXPORT = "show_bottom_export";

    private void initView() {
        startFragment();
        mExportLayout = findViewById(R.id.export_layout);
        // The export bar is visible only when the injected show_bottom_export value is true.
        mExportLayout.setVisibility(mShowBottomExport ? View.VISIBLE : View.GONE);
        mExportLayout.setOnClickListener(this);
    }

    private void startFragment() {
        mFlowListFragment = new FlowListFragment();
        final Bundle argument = new Bundle();
        argument.putBoolean("exclude_cash", mIsExcludeCash);
        argument.putString("title", mTitle);
        argument.putString("beginDate", mBeginDate);
        argument.putString("endDate", mEndDate);
        // The fragment is always told that it was opened from settlement.
        argument.putBoolean("is_from_settlement", true);
        // The from_page route parameter is passed to the fragment under the key "target".
        argument.putString("target", mFromPage);
        mFlowListFragment.setArguments(argument);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFlowListFragment)
                .commit();
        AppUtil.generatePageInfoKey(this);
        // A title equal to the income-detail string is tracked under one page id, and any other
        // title under a second id.
        if (TextUtils.equals(mTitle, getString(R.string.business_income_detail))) {
            StatisticsHelper.trackActivityPage(this, "c_gf0q1pe9");
        } else {
            StatisticsHelper.trackActivityPage(this, "c_tng427z6");
        }
    }

    @Override
    public ContentViewConfig getBaseContentParams() {
        // Turns off the base activity's title bar.
        return super.getBaseContentParams().setShowTitleBar(false);
    }

    @Override
    public void onClick(final View v) {
        if (v == mExportLayout) {
            // mFlowListFragment is created in initView before this listener is attached, so the
            // export runs on the fragment currently shown.
            mFlowListFragment.exportOrders();
            //region 事件埋点
            StatisticsHelper.onClick(this, "b_e5q7o6zs", null, "c_2sus153y");
            //endregion
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_income_fragment_income_list);
        // Must come before initView so that the fragment arguments and the visibility of the
        // export bar read the injected values.
        Router.injectParams(this);
        initView();
        // Channel and common params are set by trackActivityPage in initView.
    }
}
