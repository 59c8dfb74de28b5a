/*
 * Declares a single GET call that fetches the feature degrade configuration as a DegradeBean.
 */
package com.sankuai.erp.mcashier.commonmodule.business.provider.appconfig;

import com.sankuai.erp.mcashier.commonmodule.business.data.appconfig.DegradeBean;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/******
 * 提供了appconfig配置信息的查询
 *******/
public interface AppConfigApi {

    @GET("/api/v1/appconfig/feature")
    Observable<DegradeBean> getDegradeStrategy();
}
