/*
 * Declares two HTTP GET endpoints for store data: a store lookup by id that returns a list of
 * PoiInfoDto, and a paged staff listing, each delivered as an RxJava Observable.
 */
package com.sankuai.erp.mcashier.commonmodule.business.poi.api;

import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.PoiInfoDto;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.StaffResult;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface PoiApi {
    @GET("api/v1/pois/{poiId}")
    Observable<List<PoiInfoDto>> getPoiInfo(@Path("poiId") String poiId);

    /**
     * pageNo and pageSize are sent as query parameters; the paging counters come back in the
     * reply's StaffPage.
     */
    @GET("api/v1/staff")
    Observable<StaffResult> getStaff(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
