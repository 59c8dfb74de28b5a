package com.sankuai.erp.mcashier.business.income.presentation.presenter;

import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

import java.util.List;

/**
 * 收入概况：契约
 */
public interface IncomeContract {

    interface IncomeView extends MvpView {
        void showLoading();

        void hideLoading();

        void showError();

        void showToast(String message);

        void setNoSettlementAmount(String amount);

        void setTodayIncome(String amount);

        void setWeekIncome(String amount);

        void setMonthIncome(String amount);

        /** 近 7 天每天的收入(分)，用于图表 */
        void loadChart(List<Integer> values);
    }

    interface IncomePresenter extends MvpPresenter<IncomeView> {
        /**
         * Loads the summary figures and the chart in one request.
         */
        void loadIncome();

        /**
         * Begin/end getters return "yyyy-MM-dd HH:mm" strings for the flow list. Every end date is
         * the current minute.
         */
        String getTodayBeginDate();

        String getTodayEndDate();

        String getWeekBeginDate();

        String getWeekEndDate();

        String getMonthBeginDate();

        String getMonthEndDate();
    }
}
