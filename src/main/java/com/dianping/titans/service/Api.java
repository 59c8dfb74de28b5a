/*
 * Declares three GET calls whose full target URL is passed at call time: a list of service
 * configs, a raw body and a bundle manifest.
 */
package com.dianping.titans.service;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.List;

public interface Api {

    @GET
    Call<List<ServiceConfig>> getServiceConfig(@Url String url);

    @GET
    Call<ResponseBody> load(@Url String url);

    @GET
    Call<BundleJson.BundleManifest> getOffBundle(@Url String url);
}
