/*
 * Declares the setting HTTP endpoints as RxJava Observables. The two PUT calls share the configs
 * path and differ only by body type; the GET reads settings for a poiId, tenantId and accId, and
 * the support URL is fetched by system name and version.
 */
package com.sankuai.erp.mcashier.business.setting.api;

import com.sankuai.erp.mcashier.business.setting.bean.SettingConfigDto;
import com.sankuai.erp.mcashier.business.setting.bean.SupportDto;
import com.sankuai.erp.mcashier.business.setting.bean.UpdateOftenUsePayDto;
import com.sankuai.erp.mcashier.business.setting.bean.UpdateQuickScanDto;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface SettingApi {
    @PUT("api/v1/configs")
    Observable<Object> setOftenPaymentType(@Body UpdateOftenUsePayDto bean);

    @GET("api/v1/configs")
    Observable<SettingConfigDto> getSetting(@Query("poiId") String poiId, @Query("tenantId") String tenantId, @Query("accId") String accId);

    @PUT("api/v1/configs")
    Observable<Object> setQuickScanSwitch(@Body UpdateQuickScanDto bean);

    @GET("/api/v1/csc")
    Observable<SupportDto> getSupportUrl(@Query("sysName") String sysName, @Query("sysVer") String sysVer);
}
