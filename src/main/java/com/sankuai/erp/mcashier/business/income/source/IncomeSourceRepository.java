package com.sankuai.erp.mcashier.business.income.source;

import com.sankuai.erp.mcashier.business.income.api.IncomeApi;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 收支流水：按筛选条件分页拉取(api/v1/incomes，以 paymentId 为游标)
 */
public final class IncomeSourceRepository {

    private static IncomeSourceRepository sInstance;
    private IncomeApi incomeApi;

    private IncomeSourceRepository() {
    }

    public static synchronized IncomeSourceRepository getInstance() {
        if (sInstance == null) {
            sInstance = new IncomeSourceRepository();
        }
        return sInstance;
    }

    /**
     * Created on first use and reused afterwards; synchronized so concurrent first calls share one
     * instance.
     */
    private synchronized IncomeApi api() {
        if (incomeApi == null) {
            incomeApi = RetrofitManager.getDefault().create(IncomeApi.class);
        }
        return incomeApi;
    }

    public void fetchIncomeList(LifecycleProvider<FragmentEvent> lifecycle, Map<String, Object> params,
                                IncomeSourceCallback.Listener listener) {
        // params is copied, so later changes by the caller do not affect this request; a null map
        // throws here.
        ObservableCall<com.sankuai.erp.mcashier.business.income.dto.IncomeListDTO> call =
                new ObservableCall<>(api().getIncome(new HashMap<>(params)));
        // Without a lifecycle the call is not bound to the fragment, and only the weak listener
        // reference stops late results.
        if (lifecycle != null) {
            call.bindFragment(lifecycle);
        }
        call.setCallback(new IncomeSourceCallback(listener)).execute();
    }
}
