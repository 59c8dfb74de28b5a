package com.sankuai.erp.mcashier.business.income.presentation.presenter;

import com.sankuai.erp.mcashier.business.income.api.IncomeApi;
import com.sankuai.erp.mcashier.business.income.dto.IncomeSummaryVO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Calendar;

/**
 * 收入概况：今日/本周/本月收入与近 7 天图表(api/v1/incomes/summary)；日期区间给流水列表用
 */
public class IncomePresenterImpl extends BasePresenter<IncomeContract.IncomeView> implements IncomeContract.IncomePresenter {

    // Same pattern as the flow filter and export screens (OrderTimeSelectBlock), which read these
    // dates back from the flow list.
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private final LifecycleProvider<ActivityEvent> lifecycle;
    private IncomeApi incomeApi;

    public IncomePresenterImpl(LifecycleProvider<ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
    }

    private IncomeApi api() {
        if (incomeApi == null) {
            incomeApi = RetrofitManager.getDefault().create(IncomeApi.class);
        }
        return incomeApi;
    }

    @Override
    public void loadIncome() {
        if (getView() != null) {
            getView().showLoading();
        }
        new ObservableCall<>(api().getIncomeSummary()).bindActivity(lifecycle)
                .setCallback(new ObservableCall.Callback<IncomeSummaryVO>() {
                    @Override
                    public void onSuccess(IncomeSummaryVO summary) {
                        IncomeContract.IncomeView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (summary == null) {
                            view.showError();
                            return;
                        }
                        view.setTodayIncome(AmountUtils.formatAmount(summary.getTodayAmount(), false));
                        view.setWeekIncome(AmountUtils.formatAmount(summary.getWeekAmount(), false));
                        view.setMonthIncome(AmountUtils.formatAmount(summary.getMonthAmount(), false));
                        if (summary.getWeekAmountDetail() != null) {
                            view.loadChart(summary.getWeekAmountDetail());
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showError();
                        }
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String message) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showError();
                            getView().showToast(message);
                        }
                    }
                }).execute();
    }

    private static String format(Calendar calendar) {
        return DateUtils.format(calendar.getTimeInMillis(), DATE_FORMAT);
    }

    /** Start of the day (00:00); the ranges end now. */
    private static String formatDayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return format(calendar);
    }

    @Override
    public String getTodayBeginDate() {
        return formatDayStart(DateUtils.newCalendar());
    }

    @Override
    public String getTodayEndDate() {
        return format(DateUtils.newCalendar());
    }

    /** 本周从周一开始 */
    @Override
    public String getWeekBeginDate() {
        Calendar calendar = DateUtils.newCalendar();
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return formatDayStart(calendar);
    }

    @Override
    public String getWeekEndDate() {
        return getTodayEndDate();
    }

    @Override
    public String getMonthBeginDate() {
        Calendar calendar = DateUtils.newCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return formatDayStart(calendar);
    }

    @Override
    public String getMonthEndDate() {
        return getTodayEndDate();
    }
}
