package com.sankuai.erp.mcashier.business.income.presentation.presenter;

import com.sankuai.erp.mcashier.business.income.api.IncomeApi;
import com.sankuai.erp.mcashier.business.income.dto.SettlementCheckListVO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

/**
 * 结算对账：按日期区间(默认近 7 天)拉取分组对账数据(api/v2/settlements/check)
 */
public class SettlementCheckPresenterImpl extends BasePresenter<SettlementCheckContract.SettlementCheckView>
        implements SettlementCheckContract.SettlementCheckPresenter {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final LifecycleProvider<ActivityEvent> lifecycle;
    private IncomeApi incomeApi;
    private long beginTime;
    private long endTime;

    public SettlementCheckPresenterImpl(LifecycleProvider<ActivityEvent> lifecycle) {
        this.lifecycle = lifecycle;
        this.beginTime = DateUtils.offsetFromStartTime(-6);
        this.endTime = DateUtils.offsetFromEndTime(0);
    }

    private IncomeApi api() {
        if (incomeApi == null) {
            incomeApi = RetrofitManager.getDefault().create(IncomeApi.class);
        }
        return incomeApi;
    }

    @Override
    public void loadData() {
        if (getView() != null) {
            getView().showLoading();
        }
        new ObservableCall<>(api().getSettlementCheckV2(DateUtils.format(beginTime, DATE_FORMAT), DateUtils.format(endTime, DATE_FORMAT)))
                .bindActivity(lifecycle)
                .setCallback(new ObservableCall.Callback<List<SettlementCheckListVO>>() {
                    @Override
                    public void onSuccess(List<SettlementCheckListVO> list) {
                        SettlementCheckContract.SettlementCheckView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (list == null || list.isEmpty()) {
                            view.showEmpty();
                        } else {
                            view.showContent(list);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (getView() != null) {
                            getView().showError();
                        }
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String message) {
                        if (getView() != null) {
                            getView().showError();
                            getView().showToast(message);
                        }
                    }
                }).execute();
    }

    @Override
    public String getBeginTime() {
        return DateUtils.format(beginTime, DATE_FORMAT);
    }

    @Override
    public String getEndTime() {
        return DateUtils.format(endTime, DATE_FORMAT);
    }

    @Override
    public void updateTimeRange(long beginTime, long endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        loadData();
    }
}
