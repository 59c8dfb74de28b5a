/*
 * Declares two Retrofit endpoints for store setup. getPoiInfo sends sn as a query parameter and
 * returns a list of GetPoiInfoResp. settle posts a SettleReq body and returns a SettleResp. Both
 * return Rx Observables.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.api;

import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean.GetPoiInfoResp;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean.SettleReq;
import com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean.SettleResp;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

/**
 * 收银机自助建店
 */
public interface AcquirerPosSettleApi {

    /**
     * Returns a list, so one sn value can yield several records, or none.
     */
    @GET("api/v2/mt/pay/pois")
    Observable<List<GetPoiInfoResp>> getPoiInfo(@Query("sn") String sn);

    @POST("api/v2/settle")
    Observable<SettleResp> settle(@Body SettleReq settleReq);
}
