package com.sankuai.erp.mcashier.business.income.presentation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsListVO;
import com.sankuai.erp.mcashier.business.income.presentation.fragment.SettlementListFragment;
import com.sankuai.erp.mcashier.business.income.presentation.presenter.SettlementsContract;
import com.sankuai.erp.mcashier.business.income.presentation.presenter.SettlementsPresenterImpl;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.ContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.widget.tab.CommonTab;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算记录：按日期区间列出结算单(按分组分页签)，需要已开通收款账户
 */
@Route("/income/settlement")
public class SettlementActivity extends MvpActivity<SettlementsContract.SettlementsView, SettlementsContract.SettlementsPresenter>
        implements SettlementsContract.SettlementsView, View.OnClickListener {

    /**
     * Only request code this screen starts; onActivityResult ignores any other.
     */
    private static final int REQUEST_CODE_TIME = 1;

    private TextView mTimeRange;
    private TextView mAccountTips;
    private LinearLayout mTabLayout;
    private long mBeginTime;
    private long mEndTime;
    private int mSelectedTab;
    private final List<SettlementListFragment> mFragments = new ArrayList<>();
    private final List<CommonTab> mTabs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_income_settlement_activity);
        getTitleBar().setRightText(R.string.business_date_filter);
        mTimeRange = (TextView) findViewById(R.id.business_settlement_time_range);
        mAccountTips = (TextView) findViewById(R.id.business_settlement_account_tips);
        mTabLayout = (LinearLayout) findViewById(R.id.business_tab_layout);
        // Both requests start on create; retry in onClickErrorAction repeats only the account
        // check.
        getPresenter().checkAccount();
        getPresenter().loadAccountTips();
    }

    @Override
    public ContentParams getBaseContentParams() {
        return super.getBaseContentParams().setTitle(getString(R.string.business_income_settlement));
    }

    @Override
    public SettlementsContract.SettlementsPresenter createPresenter() {
        return new SettlementsPresenterImpl(this);
    }

    @Override
    public void onClickErrorAction() {
        super.onClickErrorAction();
        getPresenter().checkAccount();
    }

    @Override
    public void onClickMenuItem1() {
        super.onClickMenuItem1();
        Intent intent = new Intent(this, DateFilterActivity.class);
        // The date filter takes the range as day strings and returns it as millis under
        // key_finish_begin_time / key_finish_end_time.
        intent.putExtra("key_enter_begin_time", DateUtils.formatDay(mBeginTime));
        intent.putExtra("key_enter_end_time", DateUtils.formatDay(mEndTime));
        startActivityForResult(intent, REQUEST_CODE_TIME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a missing result intent all leave the range
        // unchanged.
        if (resultCode != RESULT_OK || requestCode != REQUEST_CODE_TIME || data == null) {
            return;
        }
        // A missing extra falls back to the current bound, so a partial result changes only one
        // end.
        getPresenter().loadTimeRange(data.getLongExtra("key_finish_begin_time", mBeginTime),
                data.getLongExtra("key_finish_end_time", mEndTime));
    }

    @Override
    public void showLoading() {
        setState(2);
    }

    @Override
    public void hideLoading() {
        setState(0);
    }

    @Override
    public void showError() {
        setState(1);
    }

    /**
     * Empty is shown as an empty list, which gives one blank page with no tab bar; the event flag
     * is not used.
     */
    @Override
    public void showEmpty(boolean event) {
        showContent(new ArrayList<SettlementsListVO>());
    }

    @Override
    public void willLoadTimeRange(long startTime, long endTime) {
        mBeginTime = startTime;
        mEndTime = endTime;
        mTimeRange.setText(DateUtils.formatDay(startTime) + " ~ " + DateUtils.formatDay(endTime));
    }

    @Override
    public void showContent(List<SettlementsListVO> data) {
        setState(0);
        // Old fragments are removed and new ones added in one transaction, so the container never
        // shows both sets.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (SettlementListFragment fragment : mFragments) {
            transaction.remove(fragment);
        }
        mFragments.clear();
        mTabs.clear();
        mTabLayout.removeAllViews();
        // An empty result still gets one page from a blank group, so selectTab always has a
        // fragment to show. The list is copied so the caller's list is not changed.
        if (data.isEmpty()) {
            data = new ArrayList<>(data);
            data.add(new SettlementsListVO());
        }
        for (int i = 0; i < data.size(); i++) {
            SettlementsListVO group = data.get(i);
            SettlementListFragment fragment = new SettlementListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("settlementsList",
                    group.getGroupItems() == null ? new ArrayList() : new ArrayList(group.getGroupItems()));
            fragment.setArguments(bundle);
            mFragments.add(fragment);
            transaction.add(R.id.business_settlement_list_container, fragment);
            // A tab bar appears only with two or more groups; a single group shows its list alone.
            if (data.size() > 1) {
                CommonTab tab = new CommonTab(this);
                // The tag holds the index that onClick reads back.
                tab.setTag(i);
                tab.setTabText(group.getGroupName());
                tab.setOnClickListener(this);
                // Width 0 with weight 1 gives each tab an equal share of the row.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                param.weight = 1;
                mTabLayout.addView(tab, param);
                mTabs.add(tab);
            }
        }
        mTabLayout.setVisibility(mTabs.isEmpty() ? View.GONE : View.VISIBLE);
        // The chosen tab survives a reload unless the new data has fewer groups; then the first is
        // chosen.
        if (mSelectedTab >= mFragments.size()) {
            mSelectedTab = 0;
        }
        selectTab(transaction, mSelectedTab);
        // Data can arrive after the activity saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows only the selected fragment and hides the rest. mTabs may be shorter than mFragments,
     * and empty when there is one group.
     */
    private void selectTab(FragmentTransaction transaction, int selected) {
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == selected) {
                transaction.show(mFragments.get(i));
            } else {
                transaction.hide(mFragments.get(i));
            }
            if (i < mTabs.size()) {
                mTabs.get(i).setSelected(i == selected);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CommonTab) {
            mSelectedTab = (int) v.getTag();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            selectTab(transaction, mSelectedTab);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showAccountTips(boolean accountTips) {
        mAccountTips.setVisibility(accountTips ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOpenAccount() {
        setState(3);
        mAccountTips.setText(R.string.business_income_settlement_open_account);
        mAccountTips.setVisibility(View.VISIBLE);
    }
}
