package com.sankuai.erp.mcashier.commonmodule.business.zerorate.api;

import com.sankuai.erp.mcashier.commonmodule.business.zerorate.bean.ZeroRateBean;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/**
 * Retrofit service for the zero-rate flags; the returned Observable is built lazily, so no request is
 * sent until it is subscribed to.
 */
public interface ZeroRateApi {

    @GET("/api/v1/zero-rate")
    Observable<ZeroRateBean> getZeroRateStatus();


}
