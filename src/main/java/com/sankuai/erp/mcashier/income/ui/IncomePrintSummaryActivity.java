/*
 * Checks a begin and end date passed through the route and asks an IncomeSummaryPresenter to load
 * the income summary for that range, with no title bar shown. onCreate injects mStart and mEnd and
 * validates them in queryArguments. On failure it shows a time-range error toast and finishes
 * without touching the presenter; otherwise it calls loadIncomeSummary once with the two strings.
 * The activity acts as the presenter's IncomeContract.View2 and returns itself from getActivity.
 */
package com.sankuai.erp.mcashier.income.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.erp.widgets.toast.ToastUtil;
import com.sankuai.erp.component.router.annotation.InjectParam;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.MvpActivity;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.income.R;
import com.sankuai.erp.mcashier.income.presenter.IncomeContract;
import com.sankuai.erp.mcashier.income.presenter.IncomeSummaryPresenter;
import com.sankuai.erp.mcashier.platform.util.AppContext;
import com.sankuai.erp.mcashier.platform.util.DateUtils;

import java.text.SimpleDateFormat;

@Route("mcashier://erp.mcashier/income/print/summary")
public class IncomePrintSummaryActivity extends MvpActivity<IncomeContract.View2, IncomeContract.Presenter> implements IncomeContract.View2 {

    private static final String TAG = IncomePrintSummaryActivity.class.getName();

    @InjectParam(key = "beginDate")
    public String mStart;

    @InjectParam(key = "endDate")
    public String mEnd;

    public IncomePrintSummaryActivity() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.injectParams(this);
        // Returning here means getPresenter is never called, so no summary request starts for a
        // bad range.
        if (!queryArguments()) {
            ToastUtil.show(AppContext.getContext(), R.string.income_time_range_error);
            finish();
            return;
        }
        getPresenter().loadIncomeSummary(mStart, mEnd);
    }

    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams().setShowTitle(false);
    }

    /**
     * Both strings must be non-empty and parse with the yyyy-MM-dd pattern; for example "abc"
     * throws, is logged and yields false. Start and end are not compared with each other.
     */
    public boolean queryArguments() {
        if (!TextUtils.isEmpty(mStart) && !TextUtils.isEmpty(mEnd)) {
            try {
                SimpleDateFormat format = DateUtils.createFormat("yyyy-MM-dd");
                format.parse(mStart);
                format.parse(mEnd);
                return true;
            } catch (Exception e) {
                LogUtils2.error(TAG, "时间格式错误", e);
            }
        }
        return false;
    }

    @Override
    public IncomeContract.Presenter createPresenter() {
        return new IncomeSummaryPresenter();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }
}
