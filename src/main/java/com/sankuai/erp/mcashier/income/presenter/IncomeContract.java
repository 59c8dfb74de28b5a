/*
 * Declares the MVP contract for the income summary screen: the presenter loads a summary for a
 * date range, and the view can finish itself and expose its activity.
 */
package com.sankuai.erp.mcashier.income.presenter;

import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.platform.mvp.MvpPresenter;
import com.sankuai.erp.mcashier.platform.mvp.base.BaseView;

public interface IncomeContract {

    interface Presenter extends MvpPresenter<View2> {

        void loadIncomeSummary(String startDate, String endDate);
    }

    interface View2 extends BaseView {

        void finish();

        BaseActivity getActivity();
    }
}
