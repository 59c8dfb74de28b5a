/*
 * Declares the asynchronous contract for income-flow data. Three queries take a LifecycleProvider
 * of ActivityEvent so a request can be tied to an activity's lifecycle. The account-state query
 * takes only a callback, and release() frees whatever the implementation holds. Results never come
 * back as return values; they arrive through DataCallback.
 */
package com.sankuai.erp.mcashier.business.income.source;

import com.sankuai.erp.mcashier.business.home.cashier.source.bean.AccountState;
import com.sankuai.erp.mcashier.business.income.dto.FlowDetailVO;
import com.sankuai.erp.mcashier.business.income.dto.SettlementsListVO;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

/**
 * 收入流水数据源
 */
public interface IncomeDataSource {

    /**
     * 释放资源
     */
    void release();

    /**
     * 收入流水-详情查询
     */
    void loadFlowDetail(LifecycleProvider<ActivityEvent> bindUntilEvent, Long startTime, Long endTime, DataCallback<FlowDetailVO> callback);

    /**
     * 收入流水-导出
     */
    void exportIncome(LifecycleProvider<ActivityEvent> bindUntilEvent, String dateStart, String dateEnd, String bizDate, DataCallback<Object> callback);

    /**
     * 收入流水-查询结算列表
     */
    void loadSettlements(LifecycleProvider<ActivityEvent> bindUntilEvent, String dateStart, String dateEnd, DataCallback<List<SettlementsListVO>> callback);

    /**
     * 账户状态查询
     *
     * @param callback
     */
    void loadAccountState(DataCallback<AccountState> callback);

    /**
     * Reports the outcome of one request: onSuccess carries the result, onFailure a message
     * string, and onError carries nothing. In NetIncomeSource, onFailure relays the reason from
     * onApiFailure, and onError stands for onFailure(Throwable) with the throwable dropped.
     */
    public interface DataCallback<T> {
        /**
         * 回调成功类型
         *
         * @param bean
         */
        void onSuccess(T bean);

        /**
         * 回调失败类型
         *
         * @param msg
         */
        void onFailure(String msg);

        /**
         * 回调错误类型
         */
        void onError();

    }
}
