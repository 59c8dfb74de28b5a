/*
 * Retrofit service for fetching print templates as RxJava Observables. The v2 endpoint sends a
 * version query parameter, and the deprecated v1 endpoint takes no arguments.
 */
package com.sankuai.erp.mcashier.business.print.api;

import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.PrintTemplate;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import java.util.List;

import rx.Observable;

public interface PrintApi {

    @Deprecated
    @GET("api/v1/printers/template")
    Observable<List<PrintTemplate>> getPrintTemplate();

    @GET("api/v2/printers/template")
    Observable<List<PrintTemplate>> getPrintTemplateV2(@Query("version") String version);
}
