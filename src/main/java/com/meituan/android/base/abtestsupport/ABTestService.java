/*
 * Declares a GET to v3/abtest sending city id, uuid and platform as query parameters, parsed into
 * an ABTestList.
 */
package com.meituan.android.base.abtestsupport;

import com.sankuai.meituan.model.datarequest.abtest.ABTestList;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

public interface ABTestService {
    @GET("v3/abtest")
    Call<ABTestList> getABTests(@Query("city") String cityId, @Query("uuid") String uuid, @Query("platform") String platform);

}
