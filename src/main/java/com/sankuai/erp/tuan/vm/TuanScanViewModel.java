/*
 * Looks up a scanned coupon code through the prepare endpoint and publishes the resulting
 * CouponInfo. It mirrors TuanManualInputViewModel, but takes the code as an argument, builds the
 * request inside the flatMap and sends pay method 1. Loading is set before the chain starts and is
 * cleared on success or by errorHandler.
 */
package com.sankuai.erp.tuan.vm;

import android.arch.lifecycle.MutableLiveData;

import com.sankuai.erp.mcashier.platform.util.AppContext;
import com.sankuai.erp.tuan.R;
import com.sankuai.erp.tuan.api.TuanApiClient;
import com.sankuai.erp.tuan.api.bean.request.QueryCouponRequest;
import com.sankuai.erp.tuan.api.bean.response.CouponInfo;
import com.sankuai.erp.tuan.api.bean.response.CouponPrepareVo;
import com.sankuai.erp.tuan.common.DeviceInfo;
import com.sankuai.erp.tuan.common.LoadingState;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class TuanScanViewModel extends BaseViewModel {

    public final MutableLiveData<CouponInfo> couponInfo = new MutableLiveData<>();

    /**
     * The code comes straight from the caller and is captured for the whole chain.
     */
    public void scanCoupon(final String code) {
        loading.setValue(LoadingState.loading(
                AppContext.getString(R.string.business_tuan_common_loading)));

        checkNetwork().flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return prepareCoupon((Void) o);
            }

            public Observable<CouponPrepareVo> prepareCoupon(Void v) {
                // The request is built inside the flatMap, so the IP and base info are read only
                // after the network check passes.
                return TuanApiClient.getInstance().prepare(
                        QueryCouponRequest.getBean(code, 1),
                        DeviceInfo.getPoiId());
            }
        }).map(new Func1() {
            @Override
            public Object call(Object o) {
                return extractCouponInfo((CouponPrepareVo) o);
            }

            public CouponInfo extractCouponInfo(CouponPrepareVo prepareVo) {
                return prepareVo.couponInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CouponInfo>() {
            @Override
            public void call(CouponInfo couponInfo) {
                onCouponLoaded(couponInfo);
            }

            public void onCouponLoaded(CouponInfo couponInfo) {
                // Stamps the scanned code onto the result, then clears loading and publishes the
                // result on the main thread.
                couponInfo.couponNo = code;
                loading.setValue(LoadingState.idle());
                TuanScanViewModel.this.couponInfo.setValue(couponInfo);
            }
        }, errorHandler());
    }

}
