/*
 * Drives the settlements screen. checkAccount first makes sure the pay account is open, using
 * either the cached account status or a background sync task, and only then loads the default time
 * range. Loading a range stores it in startTime and endTime, formats both ends as compact days and
 * asks the shared income source for settlements, mapping the result to content, empty or error
 * views. loadAccountTips separately toggles a tips banner from the remote account state.
 * unsubscribe releases the shared source and detaches any pending sync listener.
 */
package com.sankuai.erp.mcashier.business.income.presentation.presenter;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.erp.widgets.toast.ToastUtils;
import com.sankuai.erp.mcashier.business.home.cashier.source.bean.AccountState;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsListVO;
import com.sankuai.erp.mcashier.business.income.source.IncomeDataSource;
import com.sankuai.erp.mcashier.business.income.source.SharedIncomeSource;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayAccountDto;
import com.sankuai.erp.mcashier.business.sync.BusinessSyncManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.service.sync.AbstractSyncTask;
import com.sankuai.erp.mcashier.platform.mvp.base.BasePresenter;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.ref.WeakReference;
import java.util.List;

public class SettlementsPresenterImpl extends BasePresenter<SettlementsContract.SettlementsView> implements SettlementsContract.SettlementsPresenter {

    private WeakReference<LifecycleProvider<ActivityEvent>> viewRef;

    private SharedIncomeSource incomeSource;

    /**
     * Zero means unset: stopCountdown fills it lazily, and loadTimeRange overwrites it with the
     * most recently requested start.
     */
    private long startTime;

    private long endTime;

    /**
     * The pending account sync task and its listener are both kept so the listener can be removed
     * when the sync settles or on unsubscribe.
     */
    private AbstractSyncTask<PayAccountDto> payAccountSync;
    private AbstractSyncTask.TaskListener<PayAccountDto> payAccountCallback;

    public SettlementsPresenterImpl(LifecycleProvider<ActivityEvent> view) {
        viewRef = new WeakReference<>(view);
        incomeSource = SharedIncomeSource.getInstance();
    }

    @Override
    public void unsubscribe() {
        super.unsubscribe();
        incomeSource.release();
        if (payAccountSync != null && payAccountCallback != null) {
            payAccountSync.removeListener(payAccountCallback);
            payAccountCallback = null;
        }
    }

    @Override
    public void checkAccount() {

        // status 1: the pay account is already opened
        if (AccountDelegate.getInstance().getAccountStatus() == 1) {
            loadDefaultRange();
            return;
        }

        // 显示加载中
        getView().showLoading();
        // The listener removes itself on a confirmed open account, on cancel and on error; when
        // the sync returns an account that is not open, it shows the prompt and stays registered
        // until unsubscribe.
        payAccountCallback = new AbstractSyncTask.TaskListener<PayAccountDto>() {

            @Override
            public void onComplete(PayAccountDto payAccountDto) {
                handleAccount(payAccountDto);
            }

            public void handleAccount(PayAccountDto payAccountDto) {
                getView().hideLoading();

                if (payAccountDto != null && payAccountDto.accountStatus == 1) {
                    loadDefaultRange();
                    release();
                    return;
                }
                getView().showOpenAccount();
            }

            @Override
            public void onCancel() {
                release();

            }

            @Override
            public void onError(Throwable throwable) {
                release();
                getView().showOpenAccount();
                ToastUtils.show(ResourceUtils.getContext(), throwable.getMessage());
            }

            private void release() {
                // Nothing is removed while payAccountSync is still null, which is the case until
                // submitTask has returned.
                if (payAccountSync != null) {
                    payAccountSync.removeListener(payAccountCallback);
                    payAccountCallback = null;
                }
            }
        };
        payAccountSync = BusinessSyncManager.getInstance().submitTask(payAccountCallback);
    }

    /**
     * Start of the default range: six days back, but not before the shop was created.
     */
    public long stopCountdown() {
        // Computed only once, so after loadTimeRange stores a custom start, loadDefaultRange
        // reloads that start rather than six days back.
        if (startTime == 0) {
            long createdTime = DateUtils.offsetFromStartTime(-6);
            long accountOpenTime;
            if (PoiManager.getInstance().getPoiInfo() != null) {
                accountOpenTime = PoiManager.getInstance().getPoiInfo().getCreatedTime();
            } else {
                accountOpenTime = 0;
            }
            // Takes the later of the two values: a six-days-back value of 1000 and a created time
            // of 1500 give 1500. With no POI info the bound is 0, so the six-days-back value is
            // kept whenever it is not negative.
            startTime = createdTime < accountOpenTime ? accountOpenTime : createdTime;
        }
        return startTime;
    }

    public long getEndTime() {
        // Same lazy pattern as the start: offsetFromEndTime(0) is used only while no range end has
        // been stored.
        if (endTime == 0) {
            endTime = DateUtils.offsetFromEndTime(0);
        }
        return endTime;
    }

    @Override
    public void loadDefaultRange() {
        loadTimeRange(stopCountdown(), getEndTime());
    }

    @Override
    public void loadTimeRange(long startTime, long endTime) {
        getView().showLoading();
        // The view is told the range before the request is sent, so it shows the range even when
        // the load then fails.
        getView().willLoadTimeRange(startTime, endTime);
        this.startTime = startTime;
        this.endTime = endTime;
        // The source receives days formatted by DateUtils.formatCompactDay rather than the raw
        // long times, which stay in the fields for the next default load.
        String startTimeString = DateUtils.formatCompactDay(startTime);
        String endTimeString = DateUtils.formatCompactDay(endTime);
        incomeSource.loadSettlements(viewRef.get(), startTimeString, endTimeString, new IncomeDataSource.DataCallback<List<SettlementsListVO>>() {
            @Override
            public void onSuccess(List<SettlementsListVO> structVo) {
                getView().hideLoading();
                if (CollectionUtils.isAnyEmpty(structVo)) {
                    getView().showEmpty(true);
                } else {
                    getView().showContent(structVo);
                }
            }

            @Override
            public void onError() {
                getView().showError();
            }

            @Override
            public void onFailure(String message) {
                getView().showEmpty(true);
                ToastUtils.show(ResourceUtils.getContext(), message);
            }
        });
    }

    @Override
    public void loadAccountTips() {
        incomeSource.loadAccountState(new IncomeDataSource.DataCallback<AccountState>() {
            @Override
            public void onSuccess(AccountState data) {
                if (data != null && data.getAccountStatus() != null) {
                    // Tips are shown only when the account status reports merchantAbbr 2; a
                    // missing state or a missing status hides them.
                    if (data.getAccountStatus().getMerchantAbbr() == 2) {
                        getView().showAccountTips(true);
                    } else {
                        getView().showAccountTips(false);
                    }
                } else {
                    getView().showAccountTips(false);
                }
            }

            @Override
            public void onError() {

            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
