/*
 * Declares the view and presenter contract for a settlements list over a time range: the presenter
 * checks the pay account, loads a default or chosen range and loads account tips, while the view
 * shows loading, empty, error, content, the range about to load, tips or an account-opening
 * prompt.
 */
package com.sankuai.erp.mcashier.business.income.presentation.presenter;

import com.sankuai.erp.mcashier.business.income.dto.SettlementsListVO;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.MvpView;

import java.util.List;

/**
 * desc : 结算:契约
 */
public interface SettlementsContract {

    interface SettlementsView extends MvpView {

        void showLoading();

        void showEmpty(boolean event);

        void showError();

        void hideLoading();

        void willLoadTimeRange(long startTime, long endTime);

        void showContent(List<SettlementsListVO> data);

        void showAccountTips(boolean accountTips);

        void showOpenAccount();
    }

    interface SettlementsPresenter extends MvpPresenter<SettlementsView> {

        void loadTimeRange(long startTime, long endTime);

        void checkAccount();

        void loadDefaultRange();

        void loadAccountTips();
    }
}
