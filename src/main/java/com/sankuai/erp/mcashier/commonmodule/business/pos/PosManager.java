package com.sankuai.erp.mcashier.commonmodule.business.pos;

import com.sankuai.erp.mcashier.commonmodule.business.pos.api.PosStateApi;
import com.sankuai.erp.mcashier.commonmodule.business.pos.base.interfaces.PosCallbacks;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.BasePosPoiInfo;
import com.sankuai.erp.mcashier.commonmodule.business.pos.bean.PosState;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;
import com.sankuai.erp.mcashier.commonmodule.service.net.ObservableCall;
import com.sankuai.erp.mcashier.commonmodule.service.net.RetrofitManager;

/**
 * The POS terminal this app runs on: the merchant (store) the terminal is registered to, and its
 * bind state on the POS host.
 */
public final class PosManager {

    /** The merchant the terminal reported; null until it is known. */
    private static BasePosPoiInfo poiInfo;

    private PosManager() {
    }

    public static BasePosPoiInfo getPoiInfo() {
        return poiInfo;
    }

    /**
     * Asks the POS host whether this terminal's merchant is bound (api/v1/poses/reg-state).
     */
    public static void queryPosState(final PosCallbacks.PosStateCallback<PosState> callback) {
        String merchantId = poiInfo == null ? null : poiInfo.merchantId;
        new ObservableCall<>(RetrofitManager.get(ApiHostConfig.getPosApiHost()).create(PosStateApi.class).bindState(merchantId))
                .setCallback(new ObservableCall.Callback<PosState>() {
                    @Override
                    public void onSuccess(PosState posState) {
                        callback.onSuccess(posState);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        callback.onFailure(throwable.getMessage(), 0);
                    }

                    @Override
                    public void onApiFailure(Throwable throwable, int code, String message) {
                        callback.onFailure(message, code);
                    }
                }).execute();
    }
}
