/*
 * Looks up a manually typed coupon code: queryCoupon sends it to the prepare endpoint and
 * publishes the returned CouponInfo in couponInfo. The chain runs checkNetwork, builds a
 * QueryCouponRequest, calls prepare, unwraps the CouponInfo and delivers it on the main thread.
 * Failures go to the inherited errorHandler, which also clears loading.
 */
package com.sankuai.erp.tuan.vm;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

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

public class TuanManualInputViewModel extends BaseViewModel {

    public final MutableLiveData<String> couponNo = new MutableLiveData<>();

    public final MutableLiveData<CouponInfo> couponInfo = new MutableLiveData<>();

    public void queryCoupon() {
        // The code is read once and captured, so edits to couponNo while the request runs do not
        // change what is sent or stored; a null or empty code returns before loading is shown.
        final String code = couponNo.getValue();
        if (TextUtils.isEmpty(code)) {
            return;
        }

        loading.setValue(
                LoadingState.loading(AppContext.getString(R.string.business_tuan_common_loading)));

        // 任务一：校验券码信息
        checkNetwork().map(new Func1() {
            @Override
            public Object call(Object o) {
                return buildQueryRequest((Void) o);
            }

            public QueryCouponRequest buildQueryRequest(Void v) {
                // Pay method 0 is passed here, whereas TuanScanViewModel passes 1 for scanned
                // codes.
                return QueryCouponRequest.getBean(code, 0);
            }
        }).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return prepareCoupon((QueryCouponRequest) o);
            }

            public Observable<CouponPrepareVo> prepareCoupon(QueryCouponRequest queryCouponRequest) {
                return TuanApiClient.getInstance().prepare(queryCouponRequest, DeviceInfo.getPoiId());
            }
        }).map(new Func1() {
            @Override
            public Object call(Object o) {
                return extractCouponInfo((CouponPrepareVo) o);
            }

            public CouponInfo extractCouponInfo(CouponPrepareVo prepareVo) {
                // Only the couponInfo part of the prepare response is kept.
                return prepareVo.couponInfo;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CouponInfo>() {
            @Override
            public void call(CouponInfo couponInfo) {
                onCouponLoaded(couponInfo);
            }

            public void onCouponLoaded(CouponInfo couponInfo) {
                // The typed code is written into the result so that the CouponInfo carries the
                // code that was queried; loading is then cleared before the result is published.
                couponInfo.couponNo = code;
                loading.setValue(LoadingState.idle());
                TuanManualInputViewModel.this.couponInfo.setValue(couponInfo);
            }
        }, errorHandler());
    }

}
