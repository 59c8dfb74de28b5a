package com.sankuai.erp.mcashier.business.income.source;

import com.sankuai.erp.mcashier.business.income.dto.IncomeListDTO;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;

import java.lang.ref.WeakReference;

/**
 * 流水列表请求的回调：结果交给页面(弱引用，页面关闭后不再回调)
 */
public class IncomeSourceCallback implements ObservableCall.Callback<IncomeListDTO> {

    public interface Listener {
        void onDataLoaded(Object result);

        void showMessage(String message);

        void showNetworkError();
    }

    private final WeakReference<Listener> listenerRef;

    public IncomeSourceCallback(Listener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onSuccess(IncomeListDTO dto) {
        Listener listener = listenerRef.get();
        if (listener != null) {
            listener.onDataLoaded(dto);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        Listener listener = listenerRef.get();
        if (listener != null) {
            listener.showNetworkError();
        }
    }

    @Override
    public void onApiFailure(Throwable throwable, int code, String message) {
        Listener listener = listenerRef.get();
        if (listener != null) {
            listener.showMessage(message);
        }
    }
}
