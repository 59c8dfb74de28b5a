/*
 * Declares one Retrofit-style GET call to get_domain, passing platform as a query parameter and
 * emitting the server's swim lane list through an RxJava Observable.
 */
package com.sankuai.erp.mcashier.commonmodule.service.developer.api;

import com.sankuai.erp.mcashier.commonmodule.service.developer.bean.SwimLaneItem;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface DeveloperApi {
    /**
     * 获取泳道数据
     *
     * @param platform 平台
     * @return 泳道数据列表
     */
    @GET("get_domain")
    Observable<List<SwimLaneItem>> getSwimLaneData(@Query("platform") String platform);
}
