package com.sankuai.erp.mcashier.business.income.presentation.presenter;

import com.sankuai.erp.mcashier.business.income.dto.SettlementCheckListVO;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

import java.util.List;

/**
 * 结算对账：契约
 */
public interface SettlementCheckContract {

    interface SettlementCheckView extends MvpView {
        void showLoading();

        void hideLoading();

        void showError();

        void showEmpty();

        void showToast(String msg);

        /**
         * The presenter calls this only with a non-empty list; null or empty results go to
         * showEmpty.
         */
        void showContent(List<SettlementCheckListVO> viewObjects);
    }

    interface SettlementCheckPresenter extends MvpPresenter<SettlementCheckView> {
        void loadData();

        /** yyyy-MM-dd, as the date filter screen reads it (key_enter_begin_time) */
        String getBeginTime();

        String getEndTime();

        /**
         * Replaces the range and reloads at once; the getters then return the new dates.
         */
        void updateTimeRange(long beginTime, long endTime);
    }
}
