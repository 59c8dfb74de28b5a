/*
 * Declares the endpoint that asks the server to import dishes for the store passed as poiId.
 */
package com.sankuai.erp.mcashier.settle.lib.waimai.api;

import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface WaiMaiAccountApi {

    @GET("api/v1/wm/dish/import")
    Observable<Object> importDish(@Query("poiId") String wmPoiId);
}
